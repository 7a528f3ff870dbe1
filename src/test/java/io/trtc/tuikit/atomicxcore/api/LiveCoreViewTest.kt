/*
 * Checks what LiveCoreView shows as seats change. The video layer (child 2) and foreground layer
 * (child 3) get per-seat views as hosts, guests and co-hosts come and go. A VideoViewAdapter is
 * asked to create co-guest, co-host and battle views. An audience view starts playing a host who
 * was already live. Other users act through their own engine clients from createClient. Co-host
 * links and battles are requested from those clients and accepted through CoHostStore and
 * BattleStore. After every test, endAndLogOut ends the current live and logs out.
 */
package io.trtc.tuikit.atomicxcore.api

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.trtc.TRTCCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveCoreViewTest {
    @After
    fun endAndLogOut() {
        // Ends whatever live the local user still has, with no completion, before logging out.
        LiveListStore.shared().endLive(null)
        logout()
    }

    /**
     * Filled by the battle listener. The test accepts the last ID received.
     */
    private val battleIDs = mutableListOf<String>()

    /** The users whose seats have a view in one of the view's layers (2 video, 3 foreground). */
    private fun shown(view: LiveCoreView, layer: Int) = (view.getChildAt(layer) as ViewGroup).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }
            .filter { layer == 2 || (it as ViewGroup).childCount > 0 }
            .mapNotNull { (it.tag as SeatInfo).userInfo.userID.ifEmpty { null } }
    }

    /** Shows liveID in a push view whose adapter records the co-host and battle views it makes, then connects other's live. */
    private fun hostViewConnectedTo(activity: Activity, liveID: String, other: TUIRoomEngine, otherLiveID: String, made: MutableList<String>): LiveCoreView {
        // The local host's view is a push view bound to liveID.
        val view = LiveCoreView(activity, viewType = CoreViewType.PUSH_VIEW)
        view.setLiveId(liveID)
        view.setVideoViewAdapter(object : VideoViewAdapter {
            override fun createCoGuestView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? = null
            // A co-host view is made only for the FOREGROUND layer. Other layers get null, so
            // `made` gets one entry per foreground request.
            override fun createCoHostView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? =
                if (viewLayer == ViewLayer.FOREGROUND) View(activity).also { made.add("co-host ${seatInfo.userId}") } else null
            override fun createBattleView(battleUser: TUILiveBattleManager.BattleUser): View? = View(activity).also { made.add("battle ${battleUser.userId}") }
            override fun createBattleContainerView(): View? = View(activity).also { made.add("container") }
        })
        activity.setContentView(view)
        // Lets the view bind and lay out its seats before the connection starts.
        idle()
        // The other host's client asks to connect to liveID.
        other.liveConnectionManager.requestConnection(listOf(liveID), 0, "", null)
        idle()
        // The local host accepts, naming the requesting live, which completes the co-host link.
        CoHostStore.create(liveID).acceptHostConnection(otherLiveID, null)
        idle()
        return view
    }

    /**
     * Creates a client for userID, starts a live with that room ID, and returns the client for
     * later calls.
     */
    private fun startLiveAs(userID: String, liveID: String) = TUIRoomEngine.createClient(userID).also {
        (it.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager)
            .startLive(TUILiveListManager.LiveInfo().apply { roomId = liveID }, null)
    }

    @Test
    fun aFreeLayoutLiveShowsTheAdaptersCoHostViewAndFollowsItsSeats() {
        loginAs("carol")
        LiveListStore.shared().createLive(LiveInfo(liveID = "live_carol", seatLayoutTemplateID = 600), null)
        val made = mutableListOf<String>()
        // Carol is connected to dan's live, and the adapter records each view it creates into
        // `made`.
        val view = hostViewConnectedTo(Robolectric.buildActivity(Activity::class.java).setup().get(), "live_carol", startLiveAs("dan", "live_dan"), "live_dan", made)
        // Exactly one co-host view is made, for dan.
        assertEquals(listOf("co-host dan"), made)
        CoHostStore.create("live_carol").exitHostConnection(null)
        idle()
        // After the link ends, only carol remains in the video layer.
        assertEquals(listOf("carol"), shown(view, 2))
    }

    @Test
    fun anAudienceMembersPlayViewPlaysTheVideoOfTheHostWhoWasLiveBeforeTheJoin() {
        val eve = startLiveAs("eve", "live_eve")
        // Eve's camera is opened before frank joins. The play view must still pick up video that
        // was already running.
        eve.openLocalCamera(true, null, null)
        idle()
        loginAs("frank")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveCoreView(activity)
        view.setLiveId("live_eve")
        activity.setContentView(view)
        idle()
        LiveListStore.shared().joinLive("live_eve", null)
        idle()
        // Checks that TRTCCloud's recorded experimental calls include a play notice for eve.
        assertTrue(TRTCCloud.sharedInstance(activity).experimentalCalls.any { "onPlaying:userIdeve" in it })
        LiveListStore.shared().leaveLive(null)
    }

    @Test
    fun adapterCoHostAndBattleViewsFollowAConnectedHostAndTheirBattle() {
        loginAs("alice")
        LiveListStore.shared().createLive(LiveInfo(liveID = "live_alice", seatLayoutTemplateID = 1), null)
        val bob = startLiveAs("bob", "live_bob")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val made = mutableListOf<String>()
        val view = hostViewConnectedTo(activity, "live_alice", bob, "live_bob", made)
        // Both hosts have video. Only bob has a foreground view, because the adapter returns no
        // co-guest views and co-host views only for FOREGROUND.
        assertEquals(listOf("alice", "bob"), shown(view, 2))
        assertEquals(listOf("bob"), shown(view, 3))

        // An info update emits the same live again; the view must not follow its battle twice
        LiveListStore.shared().updateLiveInfo(LiveInfo(liveID = "live_alice", liveName = "renamed"), listOf(LiveInfo.ModifyFlag.LIVE_NAME), null)
        idle()
        val battle = BattleStore.create("live_alice")
        val asked = object : BattleListener() {
            override fun onBattleRequestReceived(battleID: String, inviter: SeatUserInfo, invitee: SeatUserInfo) { battleIDs.add(battleID) }
        }
        battle.addBattleListener(asked)
        // Bob's client invites alice to a battle. The listener on alice's BattleStore captures its
        // ID.
        bob.liveBattleManager.requestBattle(TUILiveBattleManager.BattleConfig(), listOf("alice"), 10, null)
        idle()
        battle.acceptBattle(battleIDs.last(), null)
        idle()
        // Order matters: the co-host view from the connection, then one battle view per user, then
        // one container. A second follow of the battle would add more entries.
        assertEquals(listOf("co-host bob", "battle bob", "battle alice", "container"), made)

        CoHostStore.create("live_alice").exitHostConnection(null)
        idle()
        assertEquals(listOf("alice"), shown(view, 2))
        assertEquals(listOf("alice"), shown(view, 3)) // bob's co-host view is gone; alice keeps her battle view
    }

    @Test
    fun boundViewShowsEachSeatedUsersVideoAndTheAdaptersCoGuestViewFollowingTheSeats() {
        // Logs in as owner directly through the engine, not through LoginStore.
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "owner", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = "core-view", seatLayoutTemplateID = 1), null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveCoreView(activity, viewType = CoreViewType.PUSH_VIEW)
        view.setLiveId("core-view")
        view.setVideoViewAdapter(object : VideoViewAdapter {
            override fun createCoGuestView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? =
                if (viewLayer == ViewLayer.FOREGROUND) TextView(activity).apply { text = seatInfo.userId } else null
            override fun createCoHostView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? = null
            override fun createBattleView(battleUser: TUILiveBattleManager.BattleUser): View? = null
            override fun createBattleContainerView(): View? = null
        })
        activity.setContentView(view)
        idle()
        assertEquals(listOf("owner"), shown(view, 2))
        // The background widgets layer must come before the multi-stream layer in the child order,
        // so it is drawn beneath it.
        assertTrue(view.indexOfChild(view.layoutBackgroundWidgetsLayer) < view.indexOfChild(view.layoutMultiStreamLayer))

        val ann = TUIRoomEngine.createClient("ann")
        (ann.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("core-view", null)
        ann.takeSeat(-1, 0, null)
        idle()
        assertEquals(listOf("owner", "ann"), shown(view, 2))
        assertEquals(listOf("owner", "ann"), shown(view, 3))

        // Leaving the seat must remove ann from both layers.
        ann.leaveSeat(null)
        idle()
        assertEquals(listOf("owner"), shown(view, 2))
        assertEquals(listOf("owner"), shown(view, 3))
    }

    @Test
    fun aPushViewShowsTheLocalPreviewSeatWhenTheCameraOpensBeforeAnyLive() {
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "solo", "", null)
        LiveListStore.shared().reset() // no live is current, whatever the tests before left
        DeviceStore.shared().reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveCoreView(activity, viewType = CoreViewType.PUSH_VIEW)
        activity.setContentView(view)
        idle()
        // The camera opens with no current live, yet a seat for the local user appears in the
        // video layer.
        DeviceStore.shared().openLocalCamera(true, null)
        idle()
        assertEquals(listOf("solo"), shown(view, 2))
        // Closes the camera so the shared DeviceStore is not left open for later tests.
        DeviceStore.shared().closeLocalCamera()
        idle()
    }
}
