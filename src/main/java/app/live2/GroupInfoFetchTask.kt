package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class GroupInfoFetchTask(
    private val store: GroupSettingStoreImpl,
    private val list: List<String>,
    private val handler: CompletionHandler?,
) {
    /**
     * onSuccess follows the invite. Group info is refreshed afterwards, and an EngineException
     * from either step goes to onFailure.
     */
    suspend fun run() {
        try {
            store.inviteMembers(list)
            handler?.onSuccess()
            store.fetchGroupInfo()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
