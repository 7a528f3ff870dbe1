/*
 * Invites the listed users through the group store, then reports to the optional handler; engine
 * failures arrive as EngineException and go to the handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class AddGroupMemberTask(
    private val store: GroupSettingStoreImpl,
    private val userIDList: List<String>,
    private val handler: CompletionHandler?,
) {
    suspend fun run() {
        try {
            store.inviteMembers(userIDList)
            handler?.onSuccess()
            // Group info is fetched again only after the handler has been told of success.
            store.fetchGroupInfo()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
