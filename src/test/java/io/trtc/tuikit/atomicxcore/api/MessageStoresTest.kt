/*
 * Exercises the message stores against simulated peers: MessageListStore paging over history,
 * MessageInputStore sends and their status changes, incoming messages and recalls,
 * MessageActionStore delete, recall and pin, and media downloads with progress. Each test logs in
 * as its own user with a distinct prefix, so conversation ids such as c2c_p1_bob never overlap
 * between tests. Every callback passed as done appends one outcome to a shared list. The final
 * assertion of a test therefore checks both the outcomes and the order in which the calls
 * finished.
 */
package io.trtc.tuikit.atomicxcore.api

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageStoresTest {
    /**
     * Runs after every test so the next test's loginAs starts from a logged-out state.
     */
    @After
    fun logOut() = logout()

    /**
     * Holds one string per completed callback, "ok" on success and the error code otherwise, in
     * arrival order. JUnit builds a new test instance per test, so the list starts empty each
     * time.
     */
    private val done = Results()

    private fun history(id: String) = MessageListStore.create(id, MessageListType.HISTORY)
    /**
     * A message without a body maps to null rather than being dropped, so the result has as many
     * entries as the store's list.
     */
    private fun MessageListStore.texts() = messageListState.messageList.value.map { it.messageBody?.text }
    private fun MessageListStore.statuses() = messageListState.messageList.value.map { it.status }

    /**
     * Writes size zero bytes into the app's cache directory and returns the path, which gives
     * image sends and downloads a real file whose length can be checked.
     */
    private fun file(name: String, size: Int) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(size)) }.path

    @Test
    fun historyIsPagedOlderAndNewer() {
        loginAs("p1_me")
        val bob = peer("p1_bob")
        (1..5).forEach { bob.sendText("m$it", "p1_me") }
        val list = history("c2c_p1_bob")
        val state = list.messageListState
        val reasons = state.messageListChangeReason.record()

        // Without an anchor, the first page holds the newest pageCount messages, listed oldest
        // first.
        list.fetchMessageList(MessageFetchOption(pageCount = 2), done)
        idle()
        assertEquals(listOf("m4", "m5"), list.texts())
        // Fetching OLDER puts the next page of two, m2 and m3, before the existing entries.
        list.fetchMoreMessageList(MessageFetchDirection.OLDER, done)
        idle()
        assertEquals(listOf("m2", "m3", "m4", "m5"), list.texts())

        val anchor = state.messageList.value.first()
        // Anchored at m2, a NEWER fetch of two returns the two messages after it, m3 and m4, and
        // replaces the list rather than appending; the anchor itself is not included.
        list.fetchMessageList(MessageFetchOption(message = anchor, direction = MessageFetchDirection.NEWER, pageCount = 2), done)
        idle()
        assertEquals(listOf("m3", "m4"), list.texts())
        // Only m5 follows m4, so this page has one message and the store then reports that no
        // newer messages remain.
        list.fetchMoreMessageList(MessageFetchDirection.NEWER, done)
        idle()
        assertEquals(listOf("m3", "m4", "m5"), list.texts())
        assertFalse(state.hasMoreNewerMessage.value)
        // With nothing newer left, this call fails with 6017, as does the PINNED fetch below; both
        // results are already in done without idle().
        list.fetchMoreMessageList(MessageFetchDirection.NEWER, done)
        MessageListStore.create("c2c_p1_bob", MessageListType.PINNED).fetchMessageList(MessageFetchOption(), done)
        // Four successful fetches come first, then the two failures, in call order.
        assertEquals(listOf("ok", "ok", "ok", "ok", "6017", "6017"), done.list)
        // The failed calls leave the last non-UNKNOWN change reason as the one set by the last
        // successful fetchMoreMessageList.
        assertEquals(MessageListChangeReason.FETCH_MORE_MESSAGES, reasons.last { it != MessageListChangeReason.UNKNOWN })
    }

    @Test
    fun sentTextAndImageShowAsSendingThenSent() {
        loginAs("p2_me")
        peer("p2_bob")
        val list = history("c2c_p2_bob")
        val input = MessageInputStore.create("c2c_p2_bob")

        input.sendMessage(MessageInfo(messageType = MessageType.TEXT, messageBody = MessageBody(text = "hi")), done)
        input.sendMessage(MessageInfo(messageType = MessageType.IMAGE, messageBody = MessageBody(originalImagePath = file("p2.png", 10))), done)
        // Both sends appear in the list at once with SENDING, before idle() lets them complete,
        // and they keep their send order.
        assertEquals(listOf(MessageStatus.SENDING, MessageStatus.SENDING), list.statuses())
        idle()
        assertEquals(listOf(MessageStatus.SEND_SUCCESS, MessageStatus.SEND_SUCCESS), list.statuses())
        assertEquals(listOf(MessageType.TEXT, MessageType.IMAGE), list.messageListState.messageList.value.map { it.messageType })
        assertTrue(list.messageListState.messageList.value.all { it.isSelf })
        assertEquals(listOf("ok", "ok"), done.list)
    }

    @Test
    fun aSendThatFailsShowsAsFailed() {
        loginAs("p3_me")
        // No peer is created for p3_nobody, so sending to this conversation fails with 20003.
        val list = history("c2c_p3_nobody")
        val input = MessageInputStore.create("c2c_p3_nobody")

        input.sendMessage(MessageInfo(messageType = MessageType.TEXT, messageBody = MessageBody(text = "hi")), done)
        idle()
        // A message with no body is rejected with 6017 and never reaches the list, so only the
        // first, failed send is listed.
        input.sendMessage(MessageInfo(messageType = MessageType.TEXT), done)
        assertEquals(listOf(MessageStatus.SEND_FAIL), list.statuses())
        assertEquals(listOf("20003", "6017"), done.list)
    }

    @Test
    fun aMessageFromAnotherUserArrivesAndIsRevoked() {
        loginAs("p4_me")
        val list = history("c2c_p4_bob")
        // Reasons are recorded before Bob sends, so the RECV_MESSAGE emission is captured.
        val reasons = list.messageListState.messageListChangeReason.record()
        val bob = peer("p4_bob")
        val hello = bob.createTextMessage("hello")

        // The message reaches the open list as it arrives, with no fetch and no idle().
        bob.sendMessage(hello, "p4_me", null, 0, false, null, null)
        // Carol's message belongs to another conversation and must not appear in Bob's list.
        peer("p4_carol").sendText("elsewhere", "p4_me")
        assertEquals(listOf("hello"), list.texts())
        assertTrue(MessageListChangeReason.RECV_MESSAGE in reasons)
        // A recall by the sender keeps the entry but changes its status to RECALLED.
        bob.revokeMessage(hello, null)
        idle()
        assertEquals(listOf(MessageStatus.RECALLED), list.statuses())
    }

    @Test
    fun deleteAndRecallReachTheList() {
        loginAs("p5_me")
        peer("p5_bob")
        val list = history("c2c_p5_bob")
        val input = MessageInputStore.create("c2c_p5_bob")
        // These sends pass no callback, so they add nothing to done.
        listOf("a", "b").forEach { input.sendMessage(MessageInfo(messageType = MessageType.TEXT, messageBody = MessageBody(text = it))) }
        idle()
        val (a, b) = list.messageListState.messageList.value
        val actions = MessageActionStore.create()

        // Results land in done in call order: delete, recall, pin.
        actions.deleteMessage(a, done)
        actions.recallMessage(b, done)
        actions.pinMessage(b, true, done)
        idle()
        val left = list.messageListState.messageList.value.single()
        // Only b is left in the list, now recalled and of type SYSTEM, with its msgID unchanged.
        assertEquals(listOf(b.msgID, MessageStatus.RECALLED, MessageType.SYSTEM), listOf(left.msgID, left.status, left.messageType))
        assertEquals(listOf("6017", "ok", "ok"), done.list)
    }

    @Test
    fun mediaDownloadReportsProgressAndThePath() {
        loginAs("p6_me")
        val bob = peer("p6_bob")
        // Bob sends before the list store exists, so the image enters the list only through the
        // fetch below.
        bob.sendMessage(bob.createImageMessage(file("p6.png", 100_000)), "p6_me", null, 0, false, null, null)
        idle()
        val list = history("c2c_p6_bob")
        list.fetchMessageList(MessageFetchOption(), done)
        idle()
        val image = list.messageListState.messageList.value.single()
        // Records every emitted list so the download's progress steps can be checked.
        val lists = list.messageListState.messageList.record()

        // A body without a local path is what a receiver on another device holds.
        list.downloadMessageResource(image.copy(messageBody = MessageBody()), MessageMediaFileType.THUMB_IMAGE, done)
        idle()
        val path = list.messageListState.messageList.value.single().messageBody?.thumbImagePath
        assertEquals(100_000L, File(path!!).length())
        // Each emission holds the single image, and its distinct progress values run 0, 65, 100 in
        // that order.
        assertEquals(listOf(0, 65, 100), lists.map { it.single().progress }.distinct())
        // One ok comes from the fetch and one from the download.
        assertEquals(listOf("ok", "ok"), done.list)
    }

    @Test
    fun aDownloadWithNoSourceFails() {
        loginAs("p7_me")
        val list = history("c2c_p7_bob")
        // Bob's text reaches the list directly, so the received message can be taken without a
        // fetch.
        val text = peer("p7_bob").run { sendText("t", "p7_me"); list.messageListState.messageList.value.single() }

        // An image with no body fails with 6017, and so does a text message asked for an original
        // image or a file; the results are in done without idle().
        list.downloadMessageResource(MessageInfo(messageType = MessageType.IMAGE), MessageMediaFileType.THUMB_IMAGE, done)
        list.downloadMessageResource(text, MessageMediaFileType.ORIGINAL_IMAGE, done)
        list.downloadMessageResource(text, MessageMediaFileType.FILE, done)
        assertEquals(listOf("6017", "6017", "6017"), done.list)
    }
}
