/*
 * Declares the abstract conversation-list API. Callers get an instance from create(), observe
 * results through the flows returned by getConversationListState(), and issue fetch or
 * per-conversation commands. Every command takes an optional CompletionHandler that defaults to
 * null, so callers may omit it.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.ConversationStoreImpl
import kotlin.jvm.JvmStatic

abstract class ConversationListStore {

    companion object {
        @JvmStatic
        fun create(): ConversationListStore {
            // Each call constructs a new ConversationStoreImpl rather than handing back a shared
            // instance.
            return ConversationStoreImpl()
        }
    }

    abstract fun getConversationListState(): ConversationListState

    abstract fun fetchConversationList(
        option: ConversationFetchOption?,
        completion: CompletionHandler? = null
    )

    abstract fun fetchConversationInfo(conversationID: String, completion: CompletionHandler? = null)

    abstract fun deleteConversation(conversationID: String, completion: CompletionHandler? = null)

    /**
     * This takes no paging argument, so any continuation point from an earlier
     * fetchConversationList must be held by the implementation.
     */
    abstract fun fetchMoreConversationList(completion: CompletionHandler? = null)

    abstract fun getConversationTotalUnreadCount(completion: CompletionHandler? = null)

    abstract fun setConversationDraft(
        conversationID: String,
        draft: String,
        completion: CompletionHandler? = null
    )

    abstract fun pinConversation(
        conversationID: String,
        pin: Boolean,
        completion: CompletionHandler? = null
    )

    abstract fun muteConversation(
        conversationID: String,
        mute: Boolean,
        completion: CompletionHandler? = null
    )

    abstract fun clearConversationUnreadCount(
        conversationID: String,
        completion: CompletionHandler? = null
    )

    abstract fun clearConversationMessages(
        conversationID: String,
        completion: CompletionHandler? = null
    )

    abstract fun markConversationUnread(
        conversationID: String,
        unread: Boolean,
        completion: CompletionHandler? = null
    )
}
