/*
 * Checks LiveSeatStore's seat list as seats are taken, left, locked and unlocked, as users are
 * moved under each MoveSeatPolicy, and as canvas and regions come from a seat layout template. The
 * local user "owner" creates each live; guests join and sit from their own engine clients.
 * Failures are recorded only as raw codes in call order.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveSeatStoreTest {
    /**
     * Only failure codes are kept; successes add nothing.
     */
    private val failures = mutableListOf<Int>()
    private val done = object : CompletionHandler {
        override fun onSuccess() {}
        override fun onFailure(code: Int, desc: String) { failures.add(code) }
    }

    /** The local user "owner" starts a free-seat live (and sits on seat 0); returns its seat store. */
    private fun openLive(liveID: String, template: Int = 1): LiveSeatStore {
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "owner", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = liveID, seatLayoutTemplateID = template), null)
        // The store is created right after createLive, and idle() runs before it is returned.
        return LiveSeatStore.create(liveID).also { idle() }
    }

    /** Another user joins the live and takes the first free seat. */
    private fun guest(userID: String, liveID: String) {
        val client = TUIRoomEngine.createClient(userID)
        (client.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive(liveID, null)
        client.takeSeat(-1, 0, null)
        idle()
    }

    private fun users(seats: LiveSeatStore) = seats.liveSeatState.seatList.value.map { it.userInfo.userID }

    @Test
    fun seatsAreTakenLeftLockedAndUnlockedAndALockedOrTakenSeatIsRefused() {
        val seats = openLive("seats-take")
        // The owner leaves seat 0 first, so ann's free-seat take lands on seat 0.
        seats.leaveSeat(done)
        idle()
        guest("ann", "seats-take")
        assertEquals("ann", users(seats)[0])
        seats.lockSeat(1, done)
        idle()
        assertTrue(seats.liveSeatState.seatList.value[1].isLocked)

        seats.takeSeat(1, done)
        seats.takeSeat(0, done)
        idle()
        // The take of locked seat 1 and the take of ann's seat 0 are both refused, in call order.
        assertEquals(listOf(-207, -206), failures)
        seats.unlockSeat(1, done)
        seats.takeSeat(1, done)
        idle()
        assertEquals(listOf("ann", "owner", ""), users(seats).take(3))
        assertFalse(seats.liveSeatState.seatList.value[1].isLocked)
        // No new failure, so the unlock and the retake succeeded.
        assertEquals(listOf(-207, -206), failures)
    }

    @Test
    fun moveUserToSeatFollowsEachPolicy() {
        val seats = openLive("seats-move")
        guest("ann", "seats-move")
        guest("ben", "seats-move")
        // Start: owner 0, ann 1, ben 2. The ABORT move of ann to seat 2 fails because ben is
        // there. The default-policy move sends ann to 3. SWAP to 0 puts ann on 0 and owner on 3.
        seats.moveUserToSeat("ann", 2, MoveSeatPolicy.ABORT_WHEN_OCCUPIED, done)
        seats.moveUserToSeat("ann", 3, completion = done)
        seats.moveUserToSeat("ann", 0, MoveSeatPolicy.SWAP_POSITION, done)
        idle()
        assertEquals(listOf("ann", "", "ben", "owner"), users(seats).take(4))
        // FORCE_REPLACE puts ben on 0 and removes ann from the seats. Owner then moves from 3 to
        // empty seat 1, so ABORT does not trigger.
        seats.moveUserToSeat("ben", 0, MoveSeatPolicy.FORCE_REPLACE, done)
        seats.moveUserToSeat("owner", 1, MoveSeatPolicy.ABORT_WHEN_OCCUPIED, done)
        idle()
        assertEquals(listOf("ben", "owner", "", ""), users(seats).take(4))
        // Only the first ABORT move failed.
        assertEquals(listOf(-206), failures)
    }

    @Test
    fun outsideTemplates1To199SeatsAndCanvasComeFromTheSeatLayout() {
        val seats = openLive("seats-layout", template = 600)
        guest("ann", "seats-layout")
        seats.closeRemoteCamera("ann", done)
        idle()
        // Template 600 gives a 720x1280 canvas carrying the template ID.
        assertEquals(LiveCanvas(720, 1280, 600), seats.liveSeatState.canvas.value)
        val ann = seats.liveSeatState.seatList.value[1]
        assertEquals("ann", ann.userInfo.userID)
        // Ann's seat 1 region comes from the layout: x 540, y 0, 180x180.
        assertEquals(RegionInfo(540, 0, 180, 180, 1), ann.region)
        // closeRemoteCamera withdraws ann's camera permission but leaves her microphone allowed.
        assertFalse(ann.userInfo.allowOpenCamera)
        assertTrue(ann.userInfo.allowOpenMicrophone)
    }
}
