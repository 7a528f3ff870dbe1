package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class TextUpdateCoroutine(
    private val repository: C2cSettingStoreImpl,
    private val value: String,
    private val handler: CompletionHandler?,
) {

    suspend operator fun invoke() {
        try {
            repository.setRemarkSuspend(repository.userId, value)
            // Set only after the remark call returns without throwing.
            repository.remarkFlow.value = value
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.errorMessage)
        }
    }
}
