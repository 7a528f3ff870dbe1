/*
 * Each test has the local user host or join a live while a second client, bob, acts as the other
 * user. All outcomes go into one results list, from both the store's CompletionHandler and the
 * engine callback object, so the expected lists interleave both sides in call order.
 * liveWithViewer logs in, creates the live and has bob join before anything else is exercised.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Likes, gifts, barrage and the audience of a live, with a second engine client as the other user.
 */
@RunWith(RobolectricTestRunner::class)
class LiveInteractionTest {
    /**
     * Outcomes from store calls and from bob's engine calls, in the order they complete.
     */
    private val results = mutableListOf<String>()
    private val done = object : CompletionHandler {
        override fun onSuccess() { results.add("ok") }
        override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
    }
    /**
     * One object serves three engine callback types. A LiveInfo success adds nothing, so joinLive
     * and startLive leave no entry, while action and message successes add "ok".
     */
    private val engineDone = object : TUIRoomDefine.ActionCallback, TUIRoomDefine.SendTextMessageCallback,
        TUILiveListManager.LiveInfoCallback {
        override fun onSuccess() { results.add("ok") }
        override fun onSuccess(message: TUIRoomDefine.RoomTextMessage?) { results.add("ok") }
        override fun onSuccess(liveInfo: TUILiveListManager.LiveInfo) {}
        override fun onError(error: TUICommonDefine.Error, message: String) { results.add("failed ${error.value}") }
    }

    private fun lists(e: TUIRoomEngine) = e.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    private fun gifts(e: TUIRoomEngine) = e.getExtension(TUICommonDefine.ExtensionType.LIVE_GIFT_MANAGER) as TUILiveGiftManager

    /** The local user logs in and starts a live; bob joins it from his own client. */
    private fun liveWithViewer(liveID: String): TUIRoomEngine {
        loginAs("host")
        LiveListStore.shared().createLive(LiveInfo(liveID = liveID, seatLayoutTemplateID = 1), null)
        idle()
        // Bob joins with engineDone, whose LiveInfo success adds nothing, so results stays empty
        // here.
        return TUIRoomEngine.createClient("bob").also { lists(it).joinLive(liveID, engineDone); idle() }
    }

    @Test
    fun likesOfBothSidesReachTheListenerAndTheTotal() {
        val bob = liveWithViewer("likes")
        val store = LikeStore.create("likes")
        val events = mutableListOf<String>()
        val listener = object : LikeListener() {
            override fun onReceiveLikesMessage(liveID: String, totalLikesReceived: Long, sender: LiveUserInfo) {
                events.add("$liveID ${sender.userID} $totalLikesReceived")
            }
        }
        store.addLikeListener(listener)

        gifts(bob).sendLike("likes", 3, null)
        idle()
        store.sendLike(2, done)
        idle()
        // Each event carries the running total: bob's 3, then the host's 2 for 5.
        assertEquals(listOf("likes bob 3", "likes host 5"), events)
        assertEquals(5L, store.likeState.totalLikeCount.value)
        // Only the host's sendLike used `done`, and bob's join added nothing.
        assertEquals(listOf("ok"), results)
    }

    @Test
    fun giftListLanguageAndGiftsReceivedAndAnUnknownGiftFails() {
        val bob = liveWithViewer("gifts")
        val store = GiftStore.create("gifts")
        val received = mutableListOf<String>()
        val listener = object : GiftListener() {
            override fun onReceiveGift(liveID: String, gift: Gift, count: Int, sender: LiveUserInfo) {
                received.add("${sender.userID} ${gift.giftID} $count ${gift.iconURL}")
            }
        }
        store.addGiftListener(listener)
        // The language is set before refreshing, so the single category comes back with a
        // localized name.
        store.setLanguage("zh")
        store.refreshUsableGifts(done)
        idle()
        val category = store.giftState.usableGifts.value.single()
        assertEquals("礼物", category.name)
        // Within that category, the gift costing 100 coins is rocket.
        assertEquals("rocket", category.giftList.first { it.coins == 100 }.giftID)

        gifts(bob).sendGift("gifts", "rocket", 2, null)
        idle()
        // A gift ID not in the list fails with GIFT_NOT_FOUND.
        store.sendGift("nothing", 1, done)
        idle()
        // Only bob's gift reaches the listener, with its count and icon URL. The failed send
        // produces no event.
        assertEquals(listOf("bob rocket 2 gift://rocket.png"), received)
        // The refresh's "ok" comes first, then the failed send.
        assertEquals(listOf("ok", "failed ${TUICommonDefine.Error.GIFT_NOT_FOUND.value}"), results)
    }

    @Test
    fun barrageFollowsBothSidesTipsAndWhetherTheHostAllowsSending() {
        loginAs("host")
        val bob = TUIRoomEngine.createClient("bob")
        // Here bob hosts, with messages disabled for all. The local user joins as audience.
        val live = TUILiveListManager.LiveInfo().apply { roomId = "barrage"; isMessageDisableForAllUser = true }
        lists(bob).startLive(live, engineDone)
        idle()
        LiveListStore.shared().joinLive("barrage", null)
        idle()
        val store = BarrageStore.create("barrage")
        val state = store.getBarrageState()
        assertEquals(false, state.allowSendMessage.value)
        // Sending while messages are disabled fails with MESSAGE_DISABLED, the first entry in
        // results.
        store.sendTextMessage("let me in", null, done)
        idle()

        live.isMessageDisableForAllUser = false
        // Bob re-enables messages. Only fields named by the DISABLE_MESSAGE flag change, and
        // allowSendMessage follows.
        lists(bob).setLiveInfo(live, listOf(TUILiveListManager.LiveModifyFlag.DISABLE_MESSAGE), engineDone)
        idle()
        assertEquals(true, state.allowSendMessage.value)
        bob.sendCustomMessage(TUIRoomDefine.RoomCustomMessage().apply { businessId = "cheer"; data = "{}" }, null)
        idle()
        store.sendTextMessage("hello", null, done)
        idle()
        // A local tip has no sender, so it maps to " welcome" with an empty user ID.
        store.appendLocalTip(Barrage(liveID = "barrage", textContent = "welcome"))
        // Messages from both sides and the tip stay in arrival order. A custom message shows its
        // businessID instead of text.
        assertEquals(listOf("bob cheer", "host hello", " welcome"),
            state.messageList.value.map { "${it.sender.userID} ${it.businessID ?: it.textContent}" })
        assertEquals(listOf("failed ${TUICommonDefine.Error.MESSAGE_DISABLED.value}", "ok", "ok"), results)
    }

    @Test
    fun audienceFollowsJoinAndLeaveAndAdminMuteAndKickReachTheViewer() {
        loginAs("host")
        LiveListStore.shared().createLive(LiveInfo(liveID = "audience", seatLayoutTemplateID = 1), null)
        idle()
        val store = LiveAudienceStore.create("audience")
        val state = store.liveAudienceState
        val events = mutableListOf<String>()
        val listener = object : LiveAudienceListener() {
            override fun onAudienceJoined(audience: LiveUserInfo) { events.add("joined ${audience.userID}") }
            override fun onAudienceLeft(audience: LiveUserInfo) { events.add("left ${audience.userID}") }
        }
        store.addLiveAudienceListener(listener)
        val bob = TUIRoomEngine.createClient("bob")
        val kicked = mutableListOf<String>()
        // Bob's observer records the room he is kicked from.
        bob.addObserver(object : TUIRoomObserver() {
            override fun onKickedOutOfRoom(roomId: String, reason: TUIRoomDefine.KickedOutOfRoomReason, message: String) {
                kicked.add(roomId)
            }
        })
        // Bob's join adds nothing to results, since engineDone ignores LiveInfo success.
        lists(bob).joinLive("audience", engineDone)
        idle()
        store.fetchAudienceList(done)
        idle()
        assertEquals(listOf("bob"), state.audienceList.value.map { it.userID })
        // The audience count matches the fetched list: bob alone.
        assertEquals(1, state.audienceCount.value)

        // As an administrator bob may mute others; muted himself, he may not send.
        store.setAdministrator("bob", done)
        idle()
        // Issued in the same batch but before the revoke, so bob still acts as an administrator.
        bob.disableSendingMessageByAdmin("carol", true, engineDone)
        store.revokeAdministrator("bob", done)
        store.disableSendMessage("bob", true, done)
        idle()
        // Bob is muted by now, so his message fails with MESSAGE_DISABLED, the sixth entry.
        bob.sendTextMessage(TUIRoomDefine.RoomTextMessage().apply { textContent = "hi" }, engineDone)
        store.kickUserOutOfRoom("bob", done)
        idle()
        // The kick reaches bob's client for the "audience" room.
        assertEquals(listOf("audience"), kicked)
        assertEquals(listOf("joined bob", "left bob"), events)
        // After the kick, the audience list is empty and the count is 0.
        assertEquals(emptyList<LiveUserInfo>() to 0, state.audienceList.value to state.audienceCount.value)
        val muted = "failed ${TUICommonDefine.Error.MESSAGE_DISABLED.value}"
        // The entries, in order: fetch, set admin, bob's mute of carol, revoke, mute bob, bob's
        // failed send, kick.
        assertEquals(listOf("ok", "ok", "ok", "ok", "ok", muted, "ok"), results)
    }
}
