/*
 * Groups three read-only StateFlows that observers collect: the conversations, whether more
 * remain, and total unread.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class ConversationListState(
    val conversationList: StateFlow<List<ConversationInfo>>,
    val hasMoreConversation: StateFlow<Boolean>,
    val totalUnreadCount: StateFlow<Long>
)
