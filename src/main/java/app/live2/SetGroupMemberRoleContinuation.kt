/*
 * Runs the suspending role change for one group member and reports the result to the optional
 * handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole

class SetGroupMemberRoleContinuation(
    private val store: GroupSettingStoreImpl,
    val userID: String,
    val role: GroupMemberRole,
    val handler: CompletionHandler?
) {
    suspend fun invoke() {
        try {
            store.setMemberRoleSuspend(userID, role)
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
