/*
 * On success, posts "onConversationHistoryMessageCleared" with the conversation ID through
 * EventBus, then calls the handler. Errors go straight to the handler with the SDK's code and
 * description.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ConversationHistoryClearCallback internal constructor(private val conversationID: String, private val handler: CompletionHandler?) : V2TIMCallback {
    override fun onSuccess() {
        EventBus.postNotification(
            "onConversationHistoryMessageCleared",
            mapOf("conversationID" to conversationID)
        )
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        handler?.onFailure(code, desc)
    }
}
