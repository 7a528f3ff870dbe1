/*
 * Runs a single member mute as a suspend call and reports the result to the handler; unlike
 * MuteAllMembersTask, it updates no local state.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class MuteMemberTask(
    private val store: GroupSettingStoreImpl,
    private val userID: String,
    private val time: Long,
    private val completion: CompletionHandler?,
) {
    suspend fun run() {
        try {
            store.muteMemberSuspend(userID, time)
            completion?.onSuccess()
        } catch (e: EngineException) {
            completion?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
