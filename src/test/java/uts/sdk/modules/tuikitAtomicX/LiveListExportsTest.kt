/*
 * Drives the live-list exports with alice as the logged-in user and Bob as a second engine client
 * who starts or joins lives. The tests cover joining, leaving, creating, updating and ending a
 * live, and the foreground service that joining or creating starts. They also check that
 * kicked-out and ended events reach both a LiveListStore listener and the exported page listeners.
 * Outcomes append to got, and the live summary observer reports key=value strings into the same
 * list.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.trtc.tuikit.common.foregroundservice.VideoForegroundService
import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.LiveKickedOutReason
import io.trtc.tuikit.atomicxcore.api.LiveListListener
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.atomicx.observer.LiveSummaryStoreObserver

@RunWith(RobolectricTestRunner::class)
class LiveListExportsTest {
    private val got = mutableListOf<String>()

    /**
     * JUnit builds a new instance for each test, so each test gets its own bob client.
     */
    private val bob = TUIRoomEngine.createClient("bob")
    private val bobLives = bob.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    private fun bobStarts(liveID: String) = bobLives.startLive(TUILiveListManager.LiveInfo().apply { roomId = liveID }, null)

    /** A login store still logged in (by an earlier test) logs out first, so the room engine follows the new login. */
    @Before
    fun logIn() {
        logout(LogoutOptions())
        idle()
        login(LoginOptions(1400000001, "alice", "sig"))
        idle()
    }

    @Test
    fun exportsJoinLeaveCreateUpdateAndEndALiveAndTheSummaryObserverReportsIt() {
        bobStarts("b1")
        // Alice joins and leaves Bob's live before creating her own.
        joinLive(JoinLiveOptions("b1", success = { got.add("join") }))
        idle()
        leaveLive(LeaveLiveOptions(success = { got.add("leave") }))
        idle()
        val info = LiveInfoParam("a1", liveName = "Old", maxSeatCount = 4, seatMode = "APPLY", totalViewerCount = 0)
        // The create callback receives the created live as JSON, with seatMode given as the string
        // APPLY.
        createLive(CreateLiveOptions(info, success = { got.add("create $it") }))
        idle()
        // Creating a live starts the video foreground service.
        assertTrue(VideoForegroundService.isRunning())
        info.liveName = "New"
        info.notice = "not flagged"
        // Only flagged fields are applied: liveName becomes New, while the unflagged notice stays
        // empty and maxSeatCount stays 4.
        updateLiveInfo(UpdateLiveInfoOptions(info, UTSArray<Number>().apply { add(0) }, success = { got.add("update") }))
        idle()
        assertEquals(listOf("New", "", 4), LiveListStore.shared().liveState.currentLive.value.run { listOf(liveName, notice, maxSeatCount) })
        LiveSummaryStoreObserver.liveSummaryStoreChanged("a1") { key, value -> got.add("$key=$value") }
        // Bob joining as a viewer is what makes totalViewers 1 in both the end result and the
        // summary.
        bobLives.joinLive("a1", null)
        idle()
        endLive(EndLiveOptions(success = { got.add("end $it") }))
        idle()

        assertEquals(listOf("join", "leave"), got.take(2))
        assertTrue(got[2], got[2].startsWith("create {\"liveID\":\"a1\",\"liveName\":\"Old\"") && "\"seatMode\":\"APPLY\"" in got[2])
        assertEquals("update", got[3])
        // The end result may sit at any position after the update, but the summary must be the
        // last entry.
        assertTrue(got.toString(), got.any { it.startsWith("end {\"liveDurationSeconds\":") && "\"totalViewers\":1" in it })
        assertTrue(got.toString(), got.last().startsWith("summaryData={\"totalDuration\":") && "\"totalViewers\":1" in got.last())
    }

    @Test
    fun joinLiveStartsTheForegroundServiceAndThePagesStopForegroundServiceStopsIt() {
        // Stops any service left running, so the test sees the join start it.
        stopForegroundService()
        bobStarts("b1")
        joinLive(JoinLiveOptions("b1"))
        idle()
        val started = VideoForegroundService.isRunning()
        stopForegroundService()
        assertEquals(listOf(true, false), listOf(started, VideoForegroundService.isRunning()))
    }

    @Test
    fun kickedOutAndLiveEndedReachTheViewersListenersAndThePluginEvents() {
        bobStarts("b1")
        val listener = object : LiveListListener() {
            override fun onLiveEnded(liveID: String, reason: LiveEndedReason, message: String) { got.add("$liveID $reason") }
            override fun onKickedOutOfLive(liveID: String, reason: LiveKickedOutReason, message: String) { got.add("$liveID $reason") }
        }
        // Registers one store listener and one page listener per event so what each receives can
        // be compared.
        LiveListStore.shared().addLiveListListener(listener)
        val pageListener = ILiveListener { got.add(it) }
        addLiveListListener("onLiveEnded", pageListener)
        addLiveListListener("onKickedOutOfLive", pageListener)
        joinLive(JoinLiveOptions("b1"))
        idle()
        // Bob removes alice from b1, which reaches her listeners as a kick with reason BY_ADMIN.
        bob.kickRemoteUserOutOfRoom("alice", null)
        idle()
        // Alice rejoins so that Bob stopping the live ends it for her.
        joinLive(JoinLiveOptions("b1"))
        idle()
        bobLives.stopLive(null)
        idle()

        // For each event, the store listener's line comes before the page listener's JSON.
        assertEquals(listOf("b1 BY_ADMIN", "{\"liveID\":\"b1\",\"reason\":\"BY_ADMIN\",\"message\":\"kicked out by bob\"}",
            "b1 ENDED_BY_HOST", "{\"liveID\":\"b1\",\"reason\":\"ENDED_BY_HOST\",\"message\":\"\"}"), got)
        // The current live is cleared once the live has ended.
        assertEquals("", LiveListStore.shared().liveState.currentLive.value.liveID)
        LiveListStore.shared().removeLiveListListener(listener)
        removeLiveListListener("onLiveEnded", pageListener)
        // Removed by name alone, without the listener.
        removeLiveListListener("onKickedOutOfLive")
        assertTrue(liveListListenerMap.isEmpty())
    }
}
