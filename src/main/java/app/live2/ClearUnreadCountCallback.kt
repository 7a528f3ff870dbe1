/*
 * On IM success, sets unreadCount to 0 for the matching conversation in the store's list, then
 * calls the handler. A null error description is reported as "Unknown error".
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ClearUnreadCountCallback internal constructor(
    private val store: ConversationStoreImpl,
    private val handler: CompletionHandler?,
    private val conversationId: String
) : V2TIMCallback {
    override fun onSuccess() {
        // A new list is assigned so the state flow emits; if no ID matches, the contents are
        // unchanged.
        store.conversationsFlow.value = store.conversationsFlow.value.map {
            if (it.conversationID == conversationId) it.copy(unreadCount = 0) else it
        }
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Unknown error")
    }
}
