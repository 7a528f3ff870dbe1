/*
 * Merges one conversation fetched from the IM SDK into the store's conversationsFlow. An entry
 * with the same conversationID is replaced, otherwise the conversation is appended; the list is
 * then re-sorted and the optional handler is told it succeeded.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 *  加载单个会话回调
 */
class ConversationLoadCallback(
    private val conversationStore: ConversationStoreImpl,
    private val handler: CompletionHandler?
) : V2TIMValueCallback<V2TIMConversation> {
    override fun onSuccess(v2Conversation: V2TIMConversation?) {
        if (v2Conversation != null) {
            val convInfo = ConversationStoreImpl.toConversationInfo(v2Conversation)
            // Matching on conversationID makes a reload replace the existing entry instead of
            // adding it a second time; -1 means the ID is not in the list yet.
            val existingIndex = conversationStore.conversationsFlow.value.indexOfFirst {
                it.conversationID == convInfo.conversationID
            }
            if (existingIndex != -1) {
                val newList = conversationStore.conversationsFlow.value.toMutableList()
                newList[existingIndex] = convInfo
                conversationStore.conversationsFlow.value =
                    newList.sortedWith(ConversationOrderComparatorC())
            } else {
                conversationStore.conversationsFlow.value =
                    (conversationStore.conversationsFlow.value + convInfo).sortedWith(
                        ConversationOrderComparatorD()
                    )
            }
        }
        // Success is reported even when the SDK hands back a null conversation, and in that case
        // the list is left unchanged.
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Unknown error")
    }
}
