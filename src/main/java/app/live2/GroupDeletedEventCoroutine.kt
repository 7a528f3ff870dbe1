/*
 * Dismisses the group, then broadcasts a GroupDeleted notification carrying groupID and reports
 * success. An EngineException skips the broadcast and reports its code and message instead.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

suspend fun GroupSettingStoreImpl.dismissGroupAndNotify
            (
    completion: CompletionHandler?,
) {
    try {
        dismissGroupSuspend()

        // 广播群已解散事件
        EventBus.postNotification("GroupDeleted", mapOf("groupID" to groupID))
        completion?.onSuccess()
    } catch (e: EngineException) {
        completion?.onFailure(e.code, e.message.orEmpty())
    }
}
