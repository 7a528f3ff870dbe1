/*
 * Finishes a mute request for one conversation: on success it marks the matching store entry muted
 * and then notifies the handler; on failure it passes the code on.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ConversationInfo

class MuteConversationCallback(
    private val conversationStore: ConversationStore2,
    private val handler: CompletionHandler?,
    private val conversationId: String
) : V2TIMCallback {
    override fun onError(code: Int, desc: String?) {
        // A null description becomes "Unknown error".
        handler?.onFailure(code, desc ?: "Unknown error")
    }

    override fun onSuccess() {
        val flow = conversationStore.conversationsFlow

        val currentList = flow.value

        // Only entries whose ID equals conversationId get a copy with isMuted true.
        val updatedList = currentList.map { conversationInfo: ConversationInfo ->
            if (conversationInfo.conversationID == conversationId) {
                conversationInfo.copy(isMuted = true)
            } else {
                conversationInfo
            }
        }

        // The store is updated before the handler runs.
        flow.value = updatedList
        handler?.onSuccess()
    }
}
