/*
 * Receives the result of clearing a conversation's history. On success it posts an
 * onConversationHistoryMessageCleared notification carrying the conversation ID, then completes
 * the handler; errors pass their code and text through.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ConversationClearCallback(
    private val conversationID: String?,
    private val callback: CompletionHandler?
) : V2TIMCallback {

    override fun onSuccess() {
        EventBus.postNotification(
            "onConversationHistoryMessageCleared",
            mapOf("conversationID" to conversationID)
        )
        callback?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        callback?.onFailure(code, desc)
    }
}
