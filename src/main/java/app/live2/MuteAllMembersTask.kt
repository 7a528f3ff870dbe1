/*
 * Runs the store's suspend mute-all call and records the new state, then reports the result to the
 * optional completion handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class MuteAllMembersTask(
    private val store: GroupSettingStoreImpl,
    private val enabled: Boolean,
    private val completion: CompletionHandler?,
) {
    suspend fun run() {
        try {
            store.muteAllSuspend(enabled)
            // The flow changes only after muteAllSuspend returns without throwing. Exceptions
            // other than EngineException are not caught here.
            store.allMutedFlow.value = enabled
            completion?.onSuccess()
        } catch (e: EngineException) {
            // A null exception message is passed on as an empty string.
            completion?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
