/*
 * Checks the exported co-guest listener functions, which store listeners per live id and event
 * name. Host-side events and guest-side invitations reach these listeners as JSON strings, and
 * removing them empties coGuestHostListenerMap and coGuestGuestListenerMap. Alice first hosts a
 * live where Bob applies and then cancels. She then joins Carol's live and receives Carol's
 * invitation. Every listener made by listen appends to got, so the final assertion also fixes the
 * event order.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.TakeSeatMode
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoGuestExportsTest {
    private val got = mutableListOf<String>()

    private fun lives(client: TUIRoomEngine) =
        client.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    /**
     * Prefixes each payload with its event name so events from different listeners can be told
     * apart in got.
     */
    private fun listen(event: String) = ILiveListener { got.add("$event $it") }

    /** The room engine is logged in directly too: the login store may still hold an earlier test's login. */
    @Before
    fun logIn() {
        LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", null)
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", null)
        idle()
    }

    @After
    fun logOut() {
        LoginStore.shared.logout(null)
        idle()
    }

    @Test
    fun hostAndGuestEventsReachTheListenerMapsAsJsonUntilRemoved() {
        // APPLY mode turns Bob's seat request into an application, which the host listener sees.
        LiveListStore.shared().createLive(LiveInfo(liveID = "cgx-host", seatLayoutTemplateID = 1, seatMode = TakeSeatMode.APPLY), null)
        val applied = listen("onGuestApplicationReceived")
        addCoGuestHostListener("cgx-host", "onGuestApplicationReceived", applied)
        addCoGuestHostListener("cgx-host", "onGuestApplicationCancelled", listen("onGuestApplicationCancelled"))
        val bob = TUIRoomEngine.createClient("bob")
        lives(bob).joinLive("cgx-host", null)
        idle()
        // cancelRequest needs the id of the returned request to withdraw the application.
        val request = bob.takeSeat(-1, 0, null)
        idle()
        bob.cancelRequest(request.requestId, null)
        idle()
        // One listener is removed by instance and the other by event name alone; both forms must
        // leave the map empty.
        removeCoGuestHostListener("cgx-host", "onGuestApplicationReceived", applied)
        removeCoGuestHostListener("cgx-host", "onGuestApplicationCancelled")
        assertEquals(0, coGuestHostListenerMap.size)
        // Ends Alice's own live before she joins Carol's.
        LiveListStore.shared().endLive(null)
        idle()

        val carol = TUIRoomEngine.createClient("carol")
        lives(carol).startLive(TUILiveListManager.LiveInfo().apply { roomId = "cgx-guest"; seatMode = TUIRoomDefine.SeatMode.APPLY_TO_TAKE }, null)
        LiveListStore.shared().joinLive("cgx-guest", null)
        addCoGuestGuestListener("cgx-guest", "onHostInvitationReceived", listen("onHostInvitationReceived"))
        idle()
        // Carol, as admin, invites alice to a seat, which reaches the guest listener as
        // onHostInvitationReceived.
        carol.takeUserOnSeatByAdmin(-1, "alice", 0, null)
        idle()
        removeCoGuestGuestListener("cgx-guest", "onHostInvitationReceived")
        assertEquals(0, coGuestGuestListenerMap.size)
        // Each payload carries the user with userName equal to the userID and an empty avatarURL.
        assertEquals(listOf(
            """onGuestApplicationReceived {"guestUser":{"userID":"bob","userName":"bob","avatarURL":""}}""",
            """onGuestApplicationCancelled {"guestUser":{"userID":"bob","userName":"bob","avatarURL":""}}""",
            """onHostInvitationReceived {"hostUser":{"userID":"carol","userName":"carol","avatarURL":""}}"""), got)
    }
}
