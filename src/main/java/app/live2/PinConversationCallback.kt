/*
 * UnpinConversationCallback only fixes isPinned to false, so pinning and unpinning rewrite the
 * cached list the same way.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * Writes the pinned flag into the cached conversation once the SDK confirms, then completes.
 */
open class PinConversationCallback(
    private val store: ConversationStoreImpl,
    private val handler: CompletionHandler?,
    private val conversationId: String,
    private val isPinned: Boolean = true
) : V2TIMCallback {
    override fun onSuccess() {
        // The list is reassigned even when no ID matches, and before the handler runs, so the
        // handler already sees it.
        store.conversationsFlow.value = store.conversationsFlow.value.map {
            if (it.conversationID == conversationId) it.copy(isPinned = isPinned) else it
        }
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        // A null description becomes "Unknown error", and the cache is left unchanged.
        handler?.onFailure(code, desc ?: "Unknown error")
    }
}

class UnpinConversationCallback(
    store: ConversationStoreImpl,
    handler: CompletionHandler?,
    conversationId: String
) : PinConversationCallback(store, handler, conversationId, false)
