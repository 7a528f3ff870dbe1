/*
 * Dismisses the store's group, then posts "GroupDeleted" with its ID and reports success. An
 * EngineException reports its code and message, or an empty string; other exceptions propagate.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class DeleteGroupAction internal constructor(private val store: GroupSettingStoreImpl, private val handler: CompletionHandler?) {
    suspend fun execute() {
        try {
            store.dismissGroupSuspend()
            EventBus.postNotification("GroupDeleted", mapOf("groupID" to store.groupID))
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
