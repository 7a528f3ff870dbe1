package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class CompletionRunner(
    private val controller: GroupSettingStoreImpl,
    private val liveId: String,
    private val timeout: Long,
    private val completion: CompletionHandler?,
) {
    suspend fun run() {
        try {
            controller.muteMemberSuspend(liveId, timeout)
            completion?.onSuccess()
        } catch (e: EngineException) {
            completion?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
