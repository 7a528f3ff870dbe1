/*
 * Drives the deprecated LiveCoreView entry points and checks that the view's coreState mirrors the
 * live. It covers the createLive and joinLive helpers, camera and microphone calls, and the
 * connection and battle observers. Other clients made with TUIRoomEngine.createClient act as
 * guests and remote hosts. Success callbacks and observer calls all append to one events list, so
 * assertions check their exact order, while errors collects failures separately. The battle
 * observer stores the battle id it receives, so the test can accept that same battle through
 * BattleStore.
 */
package io.trtc.tuikit.atomicxcore.api.deprecated

import app.live2.createLive
import app.live2.joinLive
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveCoreViewDeprecatedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<TUICommonDefine.Error>()
    /**
     * Logs "live <roomId>" on success, so the start or join shows in the same ordered list as the
     * observer events.
     */
    private val result = object : TUILiveListManager.LiveInfoCallback {
        override fun onSuccess(info: TUILiveListManager.LiveInfo) { events.add("live ${info.roomId}") }
        override fun onError(error: TUICommonDefine.Error, message: String) { errors.add(error) }
    }
    private val connection = object : LiveCoreViewDefine.ConnectionObserver() {
        override fun onUserConnectionRequest(inviterUser: TUIRoomDefine.UserInfo) { events.add("guest ${inviterUser.userId}") }
        override fun onCrossRoomConnectionRequest(roomInfo: TUILiveConnectionManager.ConnectionUser?) { events.add("host ${roomInfo?.roomId}") }
    }
    /**
     * Stays empty until a battle request arrives; acceptBattle uses whatever id the observer
     * stored.
     */
    private var battleId = ""
    private val battle = object : LiveCoreViewDefine.BattleObserver() {
        override fun onBattleRequestReceived(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {
            events.add("battle request ${inviter?.userId}")
            // Fails the test if the request carries no id.
            this@LiveCoreViewDeprecatedTest.battleId = battleId!!
        }
        override fun onBattleStarted(battleInfo: TUILiveBattleManager.BattleInfo) { events.add("battle started") }
    }

    /** The live service starts empty for each test, while the live list store keeps its current live. */
    @Before
    fun reset() = LiveListStore.shared().reset()

    /** The local user "owner" starts liveID through a new view. */
    private fun startThroughView(liveID: String): LiveCoreView {
        // Logs the room engine in as owner before the view is built, so owner owns the live the
        // view creates.
        TUIRoomEngine.login(app, 0, "owner", "", null)
        val view = LiveCoreView(app)
        // maxSeatCount 6 later shows up as the core state's maxCoGuestCount.
        createLive(view, TUILiveListManager.LiveInfo().apply { roomId = liveID; maxSeatCount = 6 }, result)
        idle()
        return view
    }

    private fun TUIRoomEngine.lives() = getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    @Test
    fun aLiveStartedThroughTheViewFillsItsCoreState() {
        val view = startThroughView("view-live")
        view.startCamera(true, null)
        view.startMicrophone(null)
        idle()
        val state = view.coreState!!
        assertEquals(listOf("live view-live"), events)
        assertEquals("view-live", state.roomState.roomId.value)
        assertEquals("owner", state.roomState.ownerInfo.value!!.userId)
        assertEquals(6, state.roomState.maxCoGuestCount.value)
        assertEquals(true, state.mediaState.isCameraOpened.value)
        assertEquals(true, state.mediaState.isMicrophoneOpened.value)
        // The owner occupies seat 0 of the co-guest seat list.
        assertEquals("owner", state.coGuestState.seatList.value!![0].userId)
        assertEquals(setOf("owner"), state.userState.hasVideoStreamUserList.value)
    }

    @Test
    fun anotherClientsCoGuestCoHostAndBattleRequestsReachTheViewsObservers() {
        val view = startThroughView("view-a")
        // Observers are added after the live starts, so the createLive success is the only earlier
        // event.
        view.addConnectionObserver(connection)
        view.addBattleObserver(battle)
        val ann = TUIRoomEngine.createClient("ann")
        ann.lives().joinLive("view-a", null)
        idle()
        // Ann's seat request at index -1 reaches the connection observer as "guest ann".
        ann.takeSeat(-1, 30, null)
        val bob = TUIRoomEngine.createClient("bob")
        // Bob needs his own live so his connection request comes from room view-b.
        bob.lives().startLive(TUILiveListManager.LiveInfo().apply { roomId = "view-b" }, null)
        idle()
        bob.liveConnectionManager.requestConnection(listOf("view-a"), 30, "", null)
        idle()
        assertEquals("bob", view.coreState!!.coHostState.receivedConnectionRequest.value!!.userId)
        // The request is accepted through CoHostStore for view-a, the same live the view shows.
        CoHostStore.create("view-a").acceptHostConnection("view-b", null)
        idle()
        // The request is addressed to owner; the observer logs it and stores its battle id.
        bob.liveBattleManager.requestBattle(TUILiveBattleManager.BattleConfig(), listOf("owner"), 30, null)
        idle()
        BattleStore.create("view-a").acceptBattle(battleId, null)
        idle()
        // The core state's battle id matches the accepted request.
        assertEquals(battleId, view.coreState!!.battleState.battleId.value)
        assertEquals(listOf("live view-a", "guest ann", "host view-b", "battle request bob", "battle started"), events)
    }

    @Test
    fun joiningAnUnknownLiveThroughTheViewFails() {
        TUIRoomEngine.login(app, 0, "owner", "", null)
        val view = LiveCoreView(app)
        joinLive(view, "no-such-live", result)
        idle()
        // The failure reaches only errors: events stays empty, and the view keeps an empty live id
        // while its core state still exists.
        assertEquals(listOf(TUICommonDefine.Error.ROOM_NOT_FOUND), errors)
        assertEquals("", view.liveId)
        assertEquals("", view.coreState!!.roomState.roomId.value)
    }
}
