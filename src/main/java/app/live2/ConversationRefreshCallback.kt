/*
 * Handles a fresh first page of conversations, replacing the store's list and resetting the paging
 * state before it signals completion.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class ConversationRefreshCallback(
    private val store: ConversationStoreImpl,
    private val completion: CompletionHandler?,
) : V2TIMValueCallback<V2TIMConversationResult> {
    override fun onSuccess(result: V2TIMConversationResult?) {
        // A null result leaves the store unchanged and calls neither completion method.
        result ?: return
        val conversations = result.conversationList
            .map { ConversationStoreImpl.toConversationInfo(it) }
            .sortedWith(ConversationOrderComparatorB())
        // The previous list is discarded entirely, unlike the append callback, which concatenates.
        store.conversationsFlow.value = conversations
        store.hasMoreFlow.value = !result.isFinished
        store.nextCursor = result.nextSeq.toUInt()
        completion?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        completion?.onFailure(code, desc ?: "Unknown error")
    }
}
