/*
 * Checks that the conversation list store follows incoming messages, paging, per-conversation
 * settings, message clearing and deletion for a logged-in user, with peers acting as extra IM
 * clients. Each test logs in under its own user IDs, sends texts from peers, pumps the looper, and
 * reads conversationList, totalUnreadCount and hasMoreConversation from the store's state.
 * Completions are collected by Results as "ok" or as a failure code.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.EventBus
import app.live2.EventListener
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationListStoreTest {
    @After
    fun logOut() = logout()

    /**
     * JUnit builds a new instance for each test, so this store is created before loginAs, yet it
     * still picks up conversations that arrive afterwards.
     */
    private val store = ConversationListStore.create()
    private val state = store.getConversationListState()
    private val done = Results()

    private fun ids() = state.conversationList.value.map { it.conversationID }
    private fun conv(id: String) = state.conversationList.value.first { it.conversationID == id }

    @Test
    fun messagesFromOthersCreateAndOrderConversationsWithUnreadCounts() {
        loginAs("o1_me")
        val bob = peer("o1_bob")
        bob.sendText("hi", "o1_me")
        peer("o1_carol").sendText("hey", "o1_me")
        bob.sendText("there", "o1_me")

        // Conversations are ordered newest first: bob's second message is later than carol's, so
        // bob leads, with 2 unread against carol's 1 for a total of 3.
        assertEquals(listOf("c2c_o1_bob", "c2c_o1_carol"), ids())
        assertEquals(listOf(2, 1), state.conversationList.value.map { it.unreadCount })
        assertEquals("there", conv("c2c_o1_bob").lastMessage?.messageBody?.text)
        assertEquals(3L, state.totalUnreadCount.value)

        // A second store fills in only what it is asked for: the total and carol's conversation,
        // not bob's.
        val later = ConversationListStore.create()
        later.getConversationTotalUnreadCount(done)
        later.fetchConversationInfo("c2c_o1_carol", done)
        idle()
        with(later.getConversationListState()) {
            assertEquals(3L, totalUnreadCount.value)
            assertEquals(listOf("c2c_o1_carol"), conversationList.value.map { it.conversationID })
        }

        bob.addFriend(V2TIMFriendAddApplication("o1_me"), null)
        // After bob sends a friend application to o1_me and renames himself, the conversation
        // title follows the new nickname.
        bob.setSelfInfo(V2TIMUserFullInfo().apply { setNickname("Bobby") }, null)
        idle()
        assertEquals("Bobby", conv("c2c_o1_bob").title)
    }

    @Test
    fun pagesAreFetchedUntilNoneIsLeft() {
        loginAs("o2_me")
        listOf("a", "b", "c").forEach { peer("o2_$it").sendText("hi", "o2_me") }

        // With count 2 out of three conversations, the first page holds c and b, newest first, and
        // hasMoreConversation is true.
        store.fetchConversationList(ConversationFetchOption(count = 2), done)
        idle()
        assertEquals(listOf("c2c_o2_c", "c2c_o2_b"), ids())
        assertTrue(state.hasMoreConversation.value)
        // The next page continues after b and adds the one conversation left.
        store.fetchMoreConversationList(done)
        idle()
        assertEquals(listOf("c2c_o2_c", "c2c_o2_b", "c2c_o2_a"), ids())
        assertFalse(state.hasMoreConversation.value)
        // With nothing left, this fetch fails with 6017 before any idle.
        store.fetchMoreConversationList(done)
        assertEquals(listOf("ok", "ok", "6017"), done.list)
    }

    @Test
    fun pinMuteDraftMarkAndClearUnreadShowInTheState() {
        loginAs("o3_me")
        peer("o3_bob").sendText("1", "o3_me")
        peer("o3_carol").sendText("2", "o3_me")
        val muted = mutableListOf<Any>()
        val onMuted = EventListener { _, data -> muted.add(data) }
        EventBus.addObserver("onConversationMutedChanged", onMuted)
        val id = "c2c_o3_bob"

        // Five changes are queued before a single idle, and all five complete "ok".
        store.pinConversation(id, true, done)
        store.muteConversation(id, true, done)
        store.setConversationDraft(id, "draft", done)
        store.markConversationUnread(id, true, done)
        store.clearConversationUnreadCount(id, done)
        idle()

        // Pinning moves bob's conversation to the front even though carol's message is newer.
        assertEquals(id, ids().first())
        with(conv(id)) {
            assertEquals(listOf(true, ConversationReceiveOption.NOT_NOTIFY, "draft", 0), listOf(isPinned, receiveOption, draft, unreadCount))
        }
        // Muting also posts onConversationMutedChanged on the EventBus, carrying the ID and the
        // flag.
        assertEquals(listOf(mapOf("conversationID" to id, "mute" to true)), muted)
        // Clearing bob's unread count, after marking it unread, leaves only carol's one message,
        // so the total is 1.
        assertEquals(1L, state.totalUnreadCount.value)
        assertEquals(List(5) { "ok" }, done.list)
    }

    @Test
    fun clearingMessagesEmptiesTheHistoryAndDeleteRemovesTheConversation() {
        loginAs("o4_me")
        peer("o4_bob").sendText("1", "o4_me")
        val id = "c2c_o4_bob"
        val history = MessageListStore.create(id, MessageListType.HISTORY)
        history.fetchMessageList(MessageFetchOption(), done)
        idle()
        assertEquals(1, history.messageListState.messageList.value.size)

        // Clearing messages also empties the history store opened on the same conversation and
        // drops lastMessage.
        store.clearConversationMessages(id, done)
        idle()
        assertEquals(emptyList<MessageInfo>(), history.messageListState.messageList.value)
        assertNull(conv(id).lastMessage)
        store.deleteConversation(id, done)
        idle()
        assertFalse(id in ids())
        assertEquals(listOf("ok", "ok", "ok"), done.list)
    }

    @Test
    fun callsThatCannotRunFailWithACode() {
        loginAs("o5_me")
        // Fetching more before any first fetch, muting a bare "group_" ID and clearing an ID
        // without the c2c_ prefix each fail with 6017; an unknown user's conversation fails with
        // 20003.
        store.fetchMoreConversationList(done)
        store.muteConversation("group_", true, done)
        store.clearConversationMessages("o5_bob", done)
        store.fetchConversationInfo("c2c_o5_nobody", done)
        idle()
        assertEquals(listOf("6017", "6017", "6017", "20003"), done.list)
    }
}
