/*
 * Keeps a cached conversation list, a has-more flag and the total unread count in state flows, and
 * sends each list, pin, mute, draft, unread, mark and delete request to the IM SDK's conversation
 * and message managers. Each SDK request gets a callback object, most of which receive this store
 * along with the caller's CompletionHandler. fetchConversationList has to run before
 * fetchMoreConversationList, because it records the fetch option that paging reuses. The companion
 * turns SDK conversations into ConversationInfo values and applies receive-option changes to the
 * cached list.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ConversationFetchOption
import io.trtc.tuikit.atomicxcore.api.ConversationInfo
import io.trtc.tuikit.atomicxcore.api.ConversationListState
import io.trtc.tuikit.atomicxcore.api.ConversationListStore
import io.trtc.tuikit.atomicxcore.api.ConversationReceiveOption
import io.trtc.tuikit.atomicxcore.api.ConversationType
import io.trtc.tuikit.atomicxcore.api.GroupType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConversationStoreImpl : ConversationListStore() {
    /**
     * Set by every fetchConversationList call and null until then; fetchMoreConversationList
     * reuses its count for each page.
     */
    var fetchOption: ConversationFetchOption? = null
    /**
     * Read by fetchMoreConversationList as the starting sequence of the next page, widened to Long
     * for the SDK call.
     */
    var nextCursor: UInt = 0u
    /**
     * Public mutable backing flow of the cached list; applyReceiveOption replaces its whole value,
     * and outside readers get only the read-only view held in listState.
     */
    val conversationsFlow = MutableStateFlow<List<ConversationInfo>>(emptyList())
    /**
     * Starts true, so before any fetch fetchMoreConversationList passes its first check and then
     * fails on the missing fetch option instead.
     */
    val hasMoreFlow = MutableStateFlow(true)
    @JvmField
    val unreadTotalFlow = MutableStateFlow(0L)
    /**
     * Built once from asStateFlow views, so holders of this state can observe the flows but not
     * write them.
     */
    private val listState = ConversationListState(
        conversationList = conversationsFlow.asStateFlow(),
        hasMoreConversation = hasMoreFlow.asStateFlow(),
        totalUnreadCount = unreadTotalFlow.asStateFlow()
    )

    @Volatile
    private var conversationListener = ConversationSyncListener(this)

    @Volatile
    private var friendListener = FriendInfoListener(this)

    /**
     * Registration happens once per store instance at construction, so a second store registers
     * its own pair of listeners.
     */
    init {
        val conversationListenerWrapper = WeakConversationListener(conversationListener)
        val friendListenerWrapper = WeakFriendshipListener(friendListener)
        V2TIMManager.getConversationManager().addConversationListener(conversationListenerWrapper)
        V2TIMManager.getFriendshipManager().addFriendListener(friendListenerWrapper)
    }

    override fun getConversationListState(): ConversationListState = listState

    /**
     * Each call restarts from sequence 0 with an empty filter; a null option becomes a default
     * ConversationFetchOption, which is stored for later paging.
     */
    override fun fetchConversationList(option: ConversationFetchOption?, callback: CompletionHandler?) {
        val filter = V2TIMConversationListFilter()
        val option = option ?: ConversationFetchOption()
        fetchOption = option
        val nextSeq = 0L

        V2TIMManager.getConversationManager().getConversationListByFilter(filter, nextSeq, option.count,
            ConversationRefreshCallback(this, callback)
        )
    }

    /**
     * Checks run in order, no-more first and then a missing option; each failure reports 6017 with
     * its own message and never reaches the SDK.
     */
    override fun fetchMoreConversationList(callback: CompletionHandler?) {
        if (!hasMoreFlow.value) {
            callback?.onFailure(6017, "No more conversation")
            return
        }
        val option = fetchOption
        if (option == null) {
            callback?.onFailure(6017, "Please call fetchConversationList first")
            return
        }
        val filter = V2TIMConversationListFilter()
        V2TIMManager.getConversationManager().getConversationListByFilter(filter,
            nextCursor.toLong(),
            option.count,
            ConversationAppendCallback(this, callback)
        )
    }

    /**
     * Pinning and unpinning call the same SDK method but use different callback classes, each
     * given the conversation ID.
     */
    override fun pinConversation(conversationID: String, isPinned: Boolean, callback: CompletionHandler?) {
        if (isPinned) {
            V2TIMManager.getConversationManager().pinConversation(conversationID,
                true,
                PinConversationCallback(this, callback, conversationID)
            )
        } else {
            V2TIMManager.getConversationManager().pinConversation(conversationID,
                false,
                UnpinConversationCallback(this, callback, conversationID)
            )
        }
    }

    /**
     * Splits the ID by prefix: "c2c_u1" gives user "u1" and "group_g1" gives group "g1"; an ID
     * with neither prefix, or with nothing after it, fails with 6017.
     */
    override fun muteConversation(conversationID: String, isMuted: Boolean, callback: CompletionHandler?) {
        val c2cUser = if (conversationID.startsWith("c2c_")) {
            conversationID.replaceFirst("c2c_", "")
        } else {
            null
        }
        val groupId = if (conversationID.startsWith("group_")) {
            conversationID.replaceFirst("group_", "")
        } else {
            null
        }
        // Muted maps to 2 and unmuted to 0; the same number goes to the callback, which can pass
        // it on to applyReceiveOption.
        val receiveOpt = if (isMuted) 2 else 0
        when {
            // The two prefixes exclude each other, so at most one branch applies; a user ID is
            // sent as a one-element list because the C2C setter takes several users.
            !groupId.isNullOrEmpty() -> {
                V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupId,
                    receiveOpt,
                    SetGroupReceiveOptCallback(callback, receiveOpt, this, conversationID, isMuted)
                )
            }

            !c2cUser.isNullOrEmpty() -> {
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(listOf(c2cUser),
                    receiveOpt,
                    SetC2CReceiveOptCallback(callback, receiveOpt, this, conversationID, isMuted)
                )
            }

            else -> callback?.onFailure(6017, "conversationID is invalid")
        }
    }

    override fun clearConversationUnreadCount(conversationID: String, callback: CompletionHandler?) {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID, 0, 0,
            ClearUnreadCountCallback(this, callback, conversationID)
        )
    }

    override fun deleteConversation(conversationID: String, callback: CompletionHandler?) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID,
            ConversationRemoveCallback(this, callback, conversationID)
        )
    }

    override fun setConversationDraft(conversationID: String, draftText: String, callback: CompletionHandler?) {
        // An empty draftText clears the draft; the callback writes the same text into the cached
        // entry.
        V2TIMManager.getConversationManager().setConversationDraft(conversationID,
            draftText,
            ConversationDraftCallback(this, callback, conversationID, draftText)
        )
    }

    /**
     * The total comes back through UnreadCountCallback, which gets this store alongside the
     * caller's handler.
     */
    override fun getConversationTotalUnreadCount(callback: CompletionHandler?) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(UnreadCountCallback(this, callback))
    }

    /**
     * Only the caller's handler goes to the callback, so nothing here touches the cached list; the
     * single ID is wrapped in a list because markConversation takes several.
     */
    override fun markConversationUnread(conversationID: String, isMarked: Boolean, callback: CompletionHandler?) {
        V2TIMManager.getConversationManager().markConversation(listOf(conversationID),
            V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD,
            isMarked,
            MarkConversationCallback(callback)
        )
    }

    /**
     * The loaded conversation goes to ConversationLoadCallback together with this store.
     */
    override fun fetchConversationInfo(conversationID: String, callback: CompletionHandler?) {
        V2TIMManager.getConversationManager().getConversation(conversationID,
            ConversationLoadCallback(this, callback)
        )
    }

    /**
     * Uses the same prefix split as muteConversation but tests the C2C case first; neither
     * callback receives the store, so the cached list is not changed here.
     */
    override fun clearConversationMessages(conversationID: String, callback: CompletionHandler?) {
        val c2cUser = if (conversationID.startsWith("c2c_")) {
            conversationID.replaceFirst("c2c_", "")
        } else {
            null
        }
        val groupId = if (conversationID.startsWith("group_")) {
            conversationID.replaceFirst("group_", "")
        } else {
            null
        }
        when {
            !c2cUser.isNullOrEmpty() -> {
                V2TIMManager.getMessageManager().clearC2CHistoryMessage(c2cUser,
                    ConversationClearCallback(conversationID, callback)
                )
            }

            !groupId.isNullOrEmpty() -> {
                V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId,
                    ConversationHistoryClearCallback(conversationID, callback)
                )
            }

            else -> callback?.onFailure(6017, "conversationID is invalid")
        }
    }

    companion object {
        // Applies a changed receive option to the cached conversation and reports the mute change.
        fun applyReceiveOption(
            receiveOpt: Int,
            store: ConversationStoreImpl,
            conversationID: String,
            isMuted: Boolean
        ) {
            // A receive option that parse does not recognise falls back to RECEIVE.
            val option = ConversationReceiveOption.parse(receiveOpt) ?: ConversationReceiveOption.RECEIVE
            val conversations = store.conversationsFlow
            // The whole list is replaced and other entries are left as they were; if no entry has
            // this ID the new list equals the old one and the flow emits nothing, yet the
            // notification below still goes out.
            conversations.value = conversations.value.map { info ->
                if (info.conversationID == conversationID) info.copy(receiveOption = option) else info
            }
            // Posted on every call and carries the caller's isMuted, not the parsed option.
            EventBus.postNotification(
                "onConversationMutedChanged",
                mapOf("conversationID" to conversationID, "mute" to isMuted)
            )
        }

        fun toConversationInfo(conversation: V2TIMConversation): ConversationInfo {
            // SDK type 1 becomes C2C and 2 becomes GROUP, any other value UNKNOWN; only type 2
            // gets a parsed group type, the rest get null.
            val type = when (conversation.type) {
                1 -> ConversationType.C2C
                2 -> ConversationType.GROUP
                else -> ConversationType.UNKNOWN
            }
            val groupType = if (conversation.type == 2) {
                GroupType.parse(conversation.groupType)
            } else {
                null
            }
            val lastMessage = conversation.lastMessage?.let { MessageConverter.toMessageInfo(it) }
            val draftText = conversation.draftText
            // Drafts take the draft time, otherwise the last message time is shown.
            val timestamp = if (!draftText.isNullOrEmpty()) {
                conversation.draftTimestamp
            } else {
                // With no draft and no last message the timestamp is 0.
                conversation.lastMessage?.timestamp ?: 0L
            }
            val receiveOption = ConversationReceiveOption.parse(conversation.recvOpt)
                ?: ConversationReceiveOption.RECEIVE
            return ConversationInfo(
                conversationID = conversation.conversationID,
                type = type,
                groupType = groupType,
                avatarURL = conversation.faceUrl,
                title = conversation.showName,
                lastMessage = lastMessage,
                draft = draftText,
                timestamp = timestamp,
                unreadCount = conversation.unreadCount,
                isPinned = conversation.isPinned,
                orderKey = conversation.orderKey,
                receiveOption = receiveOption
            )
        }
    }
}
