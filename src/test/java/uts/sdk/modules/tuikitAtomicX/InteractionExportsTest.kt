/*
 * Exercises the interaction exports end to end. Audience, like and gift listener exports receive a
 * guest's join, like and gift as JSON, and removal by event name or by instance stops delivery.
 * The fetchAudienceList, disableSendMessage and appendLocalTip option exports must reach their
 * stores. The host logs in through the login export and creates the live, while Bob, a second
 * engine client, joins and interacts. One results list collects every payload and callback, so the
 * assertions depend on arrival order.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractionExportsTest {

    @Test
    fun listenerExportsFeedTheMapsAndOptionExportsReachTheStores() {
        val results = mutableListOf<String>()
        logout(LogoutOptions()) // the login store outlives a test; the login must reach this test's engine
        idle()
        login(LoginOptions(1400000001, "host", "sig"))
        idle()
        LiveListStore.shared().createLive(LiveInfo(liveID = "exports", seatLayoutTemplateID = 1), null)
        idle()
        // One listener instance serves three events, and its payloads are told apart only by their
        // shape.
        val page = ILiveListener { results.add(it) }
        addAudienceListener("exports", "onAudienceJoined", page)
        addLikeListener("exports", "onReceiveLikesMessage", page)
        addGiftListener("exports", "onReceiveGift", page)
        // A second gift listener for the same event runs after the first, which gives results[3].
        addGiftListener("exports", "onReceiveGift", ILiveListener { results.add("second page") })

        val bob = TUIRoomEngine.createClient("bob")
        val live = bob.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager
        live.joinLive("exports", null)
        idle()
        val gifts = bob.getExtension(TUICommonDefine.ExtensionType.LIVE_GIFT_MANAGER) as TUILiveGiftManager
        gifts.sendLike("exports", 1, null)
        gifts.sendGift("exports", "flower", 1, null)
        idle()
        assertEquals(listOf(
            """{"audience":{"userID":"bob","userName":"bob","avatarURL":""}}""",
            """{"liveID":"exports","totalLikesReceived":1,"sender":{"userID":"bob","userName":"bob","avatarURL":""}}""",
        ), results.take(2))
        // The gift payload is checked only for its giftID.
        assertEquals("flower", Regex("\"giftID\":\"(\\w+)\"").find(results[2])!!.groupValues[1])
        assertEquals("second page", results[3])

        // Removing by name drops both gift listeners, and the like listener is removed by
        // instance. The audience listener stays but sees no new join.
        removeGiftListener("exports", "onReceiveGift")
        removeLikeListener("exports", "onReceiveLikesMessage", page)
        results.clear()
        gifts.sendLike("exports", 1, null)
        gifts.sendGift("exports", "flower", 1, null)
        fetchAudienceList(FetchAudienceListOptions("exports", success = { results.add("fetched") }))
        disableSendMessage(DisableSendMessageOptions("exports", "bob", true, success = { results.add("muted") }))
        idle()
        // The like and gift sent after removal add nothing; only the two option callbacks appear.
        assertEquals(listOf("fetched", "muted"), results)
        assertEquals(1, LiveAudienceStore.create("exports").liveAudienceState.audienceCount.value)
        // Bob was muted through the disableSendMessage export, so his text message is expected to
        // fail.
        bob.sendTextMessage(TUIRoomDefine.RoomTextMessage(), object : TUIRoomDefine.SendTextMessageCallback {
            override fun onSuccess(message: TUIRoomDefine.RoomTextMessage?) { results.add("sent") }
            override fun onError(error: TUICommonDefine.Error, message: String) { results.add("not sent") }
        })
        idle()
        assertEquals("not sent", results.last())

        // The local tip is in the barrage list without idle().
        appendLocalTip(AppendLocalTipOptions("exports",
            BarrageParam("exports", LiveUserInfoParam("host"), 0, 0, "text", textContent = "Welcome")))
        val tip = BarrageStore.create("exports").getBarrageState().messageList.value.last()
        assertEquals(listOf("host", "Welcome"), listOf(tip.sender.userID, tip.textContent))
    }
}
