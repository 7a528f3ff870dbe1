/*
 * Keeps the conversation store's flows in step with IM SDK events. New and changed conversations
 * are upserted by conversation ID and the list is re-sorted. Deleted IDs are filtered out, and the
 * unread total is copied into its own flow.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener

class ConversationSyncListener(

    private val store: ConversationStoreImpl

) : V2TIMConversationListener() {

    /**
     * Replaces the entry whose ID matches, otherwise appends. Each conversation causes its own
     * write of a fresh list to the flow.
     */
    private fun updateConversations(conversations: List<V2TIMConversation>) {

        conversations.forEach { conversation ->

            val index = store.conversationsFlow.value.indexOfFirst {

                it.conversationID == conversation.conversationID

            }

            if (index != -1) {

                val newList = store.conversationsFlow.value.toMutableList()

                newList[index] = ConversationStoreImpl.toConversationInfo(conversation)

                store.conversationsFlow.value = newList

            } else {

                store.conversationsFlow.value = store.conversationsFlow.value + ConversationStoreImpl.toConversationInfo(conversation)

            }
        }

        // Sorting once after all upserts puts appended entries into ConversationOrderComparatorA
        // order instead of leaving them at the end.
        store.conversationsFlow.value = store.conversationsFlow.value.sortedWith(ConversationOrderComparatorA())

    }

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>) {

        updateConversations(conversationList)

    }

    /**
     * IDs not in the list are ignored, and filtering keeps the remaining order, so no re-sort is
     * needed.
     */
    override fun onConversationDeleted(conversationIDList: MutableList<String>) {

        store.conversationsFlow.value = store.conversationsFlow.value.filter {

            !conversationIDList.contains(it.conversationID)

        }

    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>) {

        updateConversations(conversationList)

    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {

        store.unreadTotalFlow.value = totalUnreadCount

    }

}
