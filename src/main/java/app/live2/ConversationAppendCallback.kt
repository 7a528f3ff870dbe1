/*
 * Handles a page of conversations fetched after the current one, appending it to the store's list
 * and updating the paging state before it signals completion.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class ConversationAppendCallback(
    private val store: ConversationStoreImpl,
    private val completion: CompletionHandler?,
) : V2TIMValueCallback<V2TIMConversationResult> {
    override fun onSuccess(result: V2TIMConversationResult?) {
        // A null result leaves the store unchanged and calls neither completion method.
        result ?: return
        val newConversations = result.conversationList
            .map { ConversationStoreImpl.toConversationInfo(it) }
            .sortedWith(ConversationOrderComparatorB())
        val current = store.conversationsFlow.value
        // Only the new page is sorted, and it goes after the existing items: [A, B] plus page [C,
        // D] gives [A, B, C, D].
        store.conversationsFlow.value = current + newConversations
        store.hasMoreFlow.value = !result.isFinished
        // This is the cursor for the next append request.
        store.nextCursor = result.nextSeq.toUInt()
        completion?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        completion?.onFailure(code, desc ?: "Unknown error")
    }
}
