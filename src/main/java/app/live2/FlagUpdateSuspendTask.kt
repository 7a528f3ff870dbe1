package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class FlagUpdateSuspendTask(
    private val controller: GroupSettingStoreImpl,
    private val enabled: Boolean,
    private val completion: CompletionHandler?,
) {
    suspend fun run() {
        try {
            // The flag changes only after the engine call returns without throwing.
            controller.muteAllSuspend(enabled)
            controller.allMutedFlow.value = enabled
            completion?.onSuccess()
        } catch (e: EngineException) {
            // On EngineException the flag keeps its old value. Other exceptions propagate.
            completion?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
