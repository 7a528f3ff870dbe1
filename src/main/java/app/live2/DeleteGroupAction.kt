package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class DeleteGroupAction internal constructor(private val `this$0`: GroupSettingStoreImpl, private val handler: CompletionHandler?) {
    suspend fun execute() {
        try {
            `this$0`.dismissGroupSuspend()
            // Reached only after dismissGroupSuspend returns without throwing.
            EventBus.postNotification("GroupDeleted", mapOf("groupID" to `this$0`.groupID))
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message.orEmpty())
        }
    }
}
