/*
 * Drives the live-seat exports in two settings. First, as owner of seat-exports with Ann as a
 * seated guest, it checks seat changes through LiveSeatStoreObserver. Then, as a guest on another
 * host's live, it checks that admin locks reach the exported seat listeners and change the guest's
 * microphone status. The observer parses each seatList value with Gson and logs other keys by
 * name. As a result, got holds observer keys and export callbacks in one ordered list.
 */
package uts.sdk.modules.tuikitAtomicX

import com.google.gson.Gson
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.atomicx.observer.LiveSeatStoreObserver

@RunWith(RobolectricTestRunner::class)
class LiveSeatExportsTest {
    private val got = mutableListOf<String>()

    private fun lives(client: TUIRoomEngine) =
        client.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    @Test
    fun exportsLockMoveKickAndControlAGuestsDevicesAndTheObserverReportsTheSeats() {
        val seatLists = mutableListOf<List<SeatInfo>>()
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "owner", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = "seat-exports", seatLayoutTemplateID = 1), null)
        // Only seatList values are parsed; keys such as canvas and speakingUsers are logged by
        // name, and they come before any callback.
        LiveSeatStoreObserver.liveSeatStoreChanged("seat-exports") { key, value ->
            if (key == "seatList") seatLists.add(Gson().fromJson(value, Array<SeatInfo>::class.java).toList()) else got.add(key)
        }
        val ann = TUIRoomEngine.createClient("ann")
        lives(ann).joinLive("seat-exports", null)
        // Ann's seat request at index -1 places her at seat 1, beside the owner at seat 0.
        ann.takeSeat(-1, 0, null)
        idle()

        lockSeat(LockSeatOptions("seat-exports", 3, success = { got.add("lockSeat") }))
        closeRemoteCamera(CloseRemoteCameraOptions("seat-exports", "ann", success = { got.add("closeRemoteCamera") }))
        idle()
        closeRemoteMicrophone(CloseRemoteMicrophoneOptions("seat-exports", "ann", success = { got.add("closeRemoteMicrophone") }))
        idle()
        // Seat 1 is Ann, whose camera and microphone are now disallowed, and seat 3 is locked.
        assertEquals(listOf(false, false, true), seatLists.last().let { listOf(it[1].userInfo.allowOpenCamera, it[1].userInfo.allowOpenMicrophone, it[3].isLocked) })
        openRemoteCamera(OpenRemoteCameraOptions("seat-exports", "ann", success = { got.add("openRemoteCamera") }))
        idle()
        assertEquals(listOf(true, false), seatLists.last()[1].userInfo.let { listOf(it.allowOpenCamera, it.allowOpenMicrophone) })
        // Seat 3 is locked, so a plain move there fails with -207 through fail.
        moveUserToSeat(MoveUserToSeatOptions("seat-exports", "ann", 3, fail = { code, _ -> got.add("moveUserToSeat $code") }))
        // SWAP_POSITION exchanges Ann and the owner, which puts ann at seat 0 and owner at seat 1.
        moveUserToSeat(MoveUserToSeatOptions("seat-exports", "ann", 0, "SWAP_POSITION", success = { got.add("moveUserToSeat") }))
        idle()
        assertEquals(listOf("ann", "owner"), seatLists.last().take(2).map { it.userInfo.userID })
        kickUserOutOfSeat(KickUserOutOfSeatOptions("seat-exports", "ann", success = { got.add("kickUserOutOfSeat") }))
        idle()

        // Kicking Ann empties seat 0.
        assertEquals("", seatLists.last()[0].userInfo.userID)
        assertEquals(listOf("canvas", "speakingUsers", "lockSeat", "closeRemoteCamera", "closeRemoteMicrophone", "openRemoteCamera",
            "moveUserToSeat -207", "moveUserToSeat", "kickUserOutOfSeat"), got)
    }

    @Test
    fun adminDeviceControlReachesTheSeatedUsersListenerExportAndMuteFollowsTheSeat() {
        val host = TUIRoomEngine.createClient("host")
        // The host runs on a separate client with FREE_TO_TAKE seats, and the local user joins as
        // guest.
        lives(host).startLive(TUILiveListManager.LiveInfo().apply {
            roomId = "seat-admin"; seatLayoutTemplateId = 1; seatMode = TUIRoomDefine.SeatMode.FREE_TO_TAKE
        }, null)
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "guest", "", null)
        LiveListStore.shared().joinLive("seat-admin", null)
        val seats = LiveSeatStore.create("seat-admin")
        val events = listOf("onLocalCameraClosedByAdmin", "onLocalMicrophoneClosedByAdmin", "onLocalCameraOpenedByAdmin", "onLocalMicrophoneOpenedByAdmin")
        // Each listener is kept so it can be removed by instance afterward.
        val listeners = events.map { event -> ILiveListener { got.add("$event:$it") }.also { addLiveSeatListener("seat-admin", event, it) } }
        // The seat taken here is index 1, which mic reads.
        seats.takeSeat(-1, null)
        // The microphone is opened on the engine before unmuting, so the seat shows it ON.
        TUIRoomEngine.sharedInstance().openLocalMicrophone(null, null)
        seats.unmuteMicrophone(null)
        idle()
        val mic = { seats.liveSeatState.seatList.value[1].userInfo.microphoneStatus }
        assertEquals(DeviceStatus.ON, mic())

        // Locking both video and audio closes the guest's camera and microphone, and the listeners
        // receive empty payloads.
        host.lockSeatByAdmin(1, TUIRoomDefine.SeatLockParams().apply { lockVideo = true; lockAudio = true }, null)
        idle()
        assertEquals(DeviceStatus.OFF, mic())
        // Empty lock params unlock the seat, and the opened-by-admin events carry UNLOCK_ONLY.
        host.lockSeatByAdmin(1, TUIRoomDefine.SeatLockParams(), null)
        idle()
        // Muting through the store keeps the seat's microphone OFF.
        seats.muteMicrophone()
        idle()
        assertEquals(DeviceStatus.OFF, mic())
        assertEquals(listOf("onLocalCameraClosedByAdmin:", "onLocalMicrophoneClosedByAdmin:",
            "onLocalCameraOpenedByAdmin:UNLOCK_ONLY", "onLocalMicrophoneOpenedByAdmin:UNLOCK_ONLY"), got)
        events.zip(listeners).forEach { (event, listener) -> removeLiveSeatListener("seat-admin", event, listener) }
        // Removing each listener by instance empties the map.
        assertEquals(0, liveSeatListenerMap.size)
    }
}
