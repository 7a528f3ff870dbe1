/*
 * Drives the co-guest store through lives with two room engine clients: the local user alice acts
 * through the stores, and bob acts through his own engine. Each test opens a live with one side as
 * host, exchanges seat applications and invitations, and checks the applicants, invitees and
 * connected lists. The listeners, bob's request callback and the completion handler all append to
 * one list, so the final assertion also fixes the order in which events arrive. The main looper is
 * pumped with idle, or advanced by seconds to fire timeouts.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The local user "alice" plays host or audience through the stores; "bob" is another client of the engine. */
@RunWith(RobolectricTestRunner::class)
class CoGuestStoreTest {
    /**
     * One ordered log per test; each entry is prefixed by its source, so the interleaving across
     * listeners and completions shows in the assertions.
     */
    private val got = mutableListOf<String>()
    /**
     * A failure is logged with its code, which is how the tests check the -1 and -205 results.
     */
    private val done = object : CompletionHandler {
        override fun onSuccess() { got.add("ok") }
        override fun onFailure(code: Int, desc: String) { got.add("failed $code") }
    }
    /**
     * Registered only on stores that alice hosts, in aliceHosts.
     */
    private val host = object : HostListener() {
        override fun onGuestApplicationReceived(guestUser: LiveUserInfo) { got.add("applied ${guestUser.userID}") }
        override fun onGuestApplicationCancelled(guestUser: LiveUserInfo) { got.add("application cancelled ${guestUser.userID}") }
        override fun onHostInvitationResponded(isAccept: Boolean, guestUser: LiveUserInfo) { got.add("invitation $isAccept ${guestUser.userID}") }
        override fun onHostInvitationNoResponse(guestUser: LiveUserInfo, reason: NoResponseReason) { got.add("invitation $reason ${guestUser.userID}") }
    }
    /**
     * Registered only when alice is audience, in bobHosts.
     */
    private val guest = object : GuestListener() {
        override fun onHostInvitationReceived(hostUser: LiveUserInfo) { got.add("invited by ${hostUser.userID}") }
        override fun onHostInvitationCancelled(hostUser: LiveUserInfo) { got.add("invitation cancelled ${hostUser.userID}") }
        override fun onGuestApplicationResponded(isAccept: Boolean, hostUser: LiveUserInfo) { got.add("application $isAccept ${hostUser.userID}") }
        override fun onGuestApplicationNoResponse(reason: NoResponseReason) { got.add("application $reason") }
    }
    /** bob's side of a request: what his engine's callback hears. */
    private val bobRequest = object : TUIRoomDefine.RequestCallback {
        override fun onAccepted(requestId: String, userId: String) { got.add("bob accepted by $userId") }
        override fun onRejected(requestId: String, userId: String, message: String) { got.add("bob rejected by $userId") }
        override fun onCancelled(requestId: String, userId: String) { got.add("bob cancelled") }
        override fun onTimeout(requestId: String, userId: String) { got.add("bob timeout") }
        override fun onError(requestId: String?, userId: String?, error: TUICommonDefine.Error, message: String) { got.add("bob error ${error.value}") }
    }

    /** The room engine is logged in directly too: the login store may still hold an earlier test's login. */
    @Before
    fun logIn() {
        LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", null)
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", null)
        idle()
    }

    @After
    fun logOut() {
        // Each test ends with alice logged out of the login store, so the next @Before starts from
        // no session.
        LoginStore.shared.logout(null)
        idle()
    }

    /**
     * The live list manager is fetched as an engine extension and cast; the tests use it to start
     * or join lives on bob's client.
     */
    private fun lives(client: TUIRoomEngine) = client.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    /** alice hosts an apply-to-take live; bob joins it. */
    private fun aliceHosts(liveID: String): Pair<CoGuestStore, TUIRoomEngine> {
        // APPLY mode turns bob's takeSeat into a request that alice must answer, rather than an
        // immediate seat.
        LiveListStore.shared().createLive(LiveInfo(liveID = liveID, seatLayoutTemplateID = 1, seatMode = TakeSeatMode.APPLY), null)
        // The host listener is attached before bob joins and before any request is sent.
        val store = CoGuestStore.create(liveID).also { it.addHostListener(host) }
        val bob = TUIRoomEngine.createClient("bob")
        lives(bob).joinLive(liveID, null)
        idle()
        return store to bob
    }

    /** bob hosts an apply-to-take live, answering requests with answer; alice joins it. */
    private fun bobHosts(liveID: String, answer: ((TUIRoomEngine, TUIRoomDefine.Request) -> Unit)? = null): Pair<CoGuestStore, TUIRoomEngine> {
        val bob = TUIRoomEngine.createClient("bob")
        lives(bob).startLive(TUILiveListManager.LiveInfo().apply {
            roomId = liveID; seatLayoutTemplateId = 1; seatMode = TUIRoomDefine.SeatMode.APPLY_TO_TAKE
        }, null)
        // answer decides bob's reply to alice's seat requests; with no answer, her requests stay
        // pending, which the cancel and timeout tests rely on.
        bob.addObserver(object : TUIRoomObserver() {
            override fun onRequestReceived(request: TUIRoomDefine.Request) { answer?.invoke(bob, request) }
            override fun onRequestCancelled(request: TUIRoomDefine.Request, operateUser: TUIRoomDefine.UserInfo) { got.add("bob saw cancel of ${request.userId}") }
        })
        LiveListStore.shared().joinLive(liveID, null)
        val store = CoGuestStore.create(liveID).also { it.addGuestListener(guest) }
        idle()
        return store to bob
    }

    /**
     * Connected lists hold SeatUserInfo, while applicants and invitees hold LiveUserInfo; this
     * reduces both to user IDs, and the cast throws for any other type.
     */
    private fun ids(list: List<Any>) = list.map { if (it is SeatUserInfo) it.userID else (it as LiveUserInfo).userID }

    @Test
    fun audienceAppliesAndTheHostAcceptsSoTheGuestIsSeatedAndConnected() {
        val (store, bob) = aliceHosts("cg-apply")
        // bob applies through his engine directly; alice's host listener logs "applied bob" once
        // the looper runs.
        bob.takeSeat(-1, 0, bobRequest)
        idle()
        assertEquals(listOf("bob"), ids(store.coGuestState.applicants.value))
        store.acceptApplication("bob", done)
        idle()
        assertEquals(emptyList<String>(), ids(store.coGuestState.applicants.value))
        // Accepting removes bob from applicants and seats him after the host, so connected lists
        // alice first.
        assertEquals(listOf("alice", "bob"), ids(store.coGuestState.connected.value))
        // The order is: the application arrives, bob's callback hears the acceptance, then alice's
        // completion fires.
        assertEquals(listOf("applied bob", "bob accepted by alice", "ok"), got)
    }

    @Test
    fun localAudienceAppliesIsAcceptedDisconnectsAndAcceptsAnInvitation() {
        // bob accepts every request at once, so alice's application is granted within the next
        // idle.
        val (store, bob) = bobHosts("cg-guest") { bob, request -> bob.responseRemoteRequest(request.requestId, true, null) }
        store.applyForSeat(-1, 30, "", done)
        idle()
        // The host stays first and alice is appended after bob.
        assertEquals(listOf("bob", "alice"), ids(store.coGuestState.connected.value))
        store.disconnect(done)
        idle()
        assertEquals(listOf("bob"), ids(store.coGuestState.connected.value))
        // bob invites alice through his engine; the guest listener logs "invited by bob" before
        // alice answers.
        bob.takeUserOnSeatByAdmin(-1, "alice", 0, bobRequest)
        idle()
        store.acceptInvitation("bob", done)
        idle()
        assertEquals(listOf("bob", "alice"), ids(store.coGuestState.connected.value))
        // The two middle "ok" entries are applyForSeat and disconnect; the last "ok" is
        // acceptInvitation, after bob's callback hears the acceptance.
        assertEquals(listOf("application true bob", "ok", "ok", "invited by bob", "bob accepted by alice", "ok"), got)
    }

    @Test
    fun hostInvitesAndTheAudienceAccepts() {
        val (store, bob) = aliceHosts("cg-invite")
        bob.addObserver(object : TUIRoomObserver() {
            override fun onRequestReceived(request: TUIRoomDefine.Request) { bob.responseRemoteRequest(request.requestId, true, null) }
        })
        store.inviteToSeat("bob", -1, 30, "", done)
        // invitees already holds bob before any idle, so inviteToSeat adds him at once; bob's
        // reply only lands after the looper runs.
        assertEquals(listOf("bob"), ids(store.coGuestState.invitees.value))
        idle()
        assertEquals(emptyList<String>(), ids(store.coGuestState.invitees.value))
        assertEquals(listOf("alice", "bob"), ids(store.coGuestState.connected.value))
        // Only two entries appear, because bob's observer answers without going through
        // bobRequest.
        assertEquals(listOf("invitation true bob", "ok"), got)
    }

    @Test
    fun hostRejectsAnApplicationCancelsAnInvitationAndAnInvitationTimesOut() {
        val (store, bob) = aliceHosts("cg-no")
        bob.takeSeat(-1, 0, bobRequest)
        idle()
        store.rejectApplication("bob", done)
        // No observer on bob's side answers here, so this invitation stays open until
        // cancelInvitation.
        store.inviteToSeat("bob", -1, 0, "", done)
        idle()
        store.cancelInvitation("bob", done)
        idle()
        store.inviteToSeat("bob", -1, 5, "", done)
        // Advancing five seconds lets the 5-second invitation expire, which
        // onHostInvitationNoResponse logs as TIMEOUT.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), ids(store.coGuestState.applicants.value + store.coGuestState.invitees.value))
        assertEquals(listOf("alice"), ids(store.coGuestState.connected.value))
        // inviteToSeat's completion comes only once the invitation is resolved, so the final "ok"
        // follows the timeout event, as in hostInvitesAndTheAudienceAccepts.
        assertEquals(listOf("applied bob", "bob rejected by alice", "ok", "ok", "ok", "invitation TIMEOUT bob", "ok"), got)
    }

    @Test
    fun localAudienceCancelsAnApplicationOneTimesOutAndInvitationsAreRejectedOrCancelled() {
        val (store, bob) = bobHosts("cg-guest-no")
        // No answer function is passed, so bob never replies and alice's applications stay
        // pending.
        store.applyForSeat(-1, 0, "", done)
        idle()
        store.cancelApplication(done)
        store.applyForSeat(-1, 5, "", done)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        bob.takeUserOnSeatByAdmin(-1, "alice", 0, bobRequest)
        idle()
        // carol never invited alice, so this rejection fails with -1; bob's rejection succeeds.
        store.rejectInvitation("carol", done)
        store.rejectInvitation("bob", done)
        idle()
        // The invitation's request ID is kept so that bob can cancel it through his engine.
        val invitation = bob.takeUserOnSeatByAdmin(-1, "alice", 0, bobRequest)
        idle()
        bob.cancelRequest(invitation.requestId, null)
        idle()
        // Neither of bob's invitations was accepted, so only the host is connected.
        assertEquals(listOf("bob"), ids(store.coGuestState.connected.value))
        // The cancelled application and the timed-out one each reach bob's observer as a cancel of
        // alice. "failed -1" is the rejection aimed at carol, and it is logged before bob's
        // callback hears the real rejection.
        assertEquals(listOf("ok", "bob saw cancel of alice", "ok", "application TIMEOUT", "ok", "bob saw cancel of alice",
            "invited by bob", "failed -1", "bob rejected by alice", "ok", "invited by bob", "bob cancelled", "invitation cancelled bob"), got)
    }

    @Test
    fun aSeatedGuestKeepsHerSeatWhenTheCoGuestStoreIsMadeAfterTheJoin() {
        // FREE_TO_TAKE lets alice take a seat without bob answering.
        lives(TUIRoomEngine.createClient("bob")).startLive(TUILiveListManager.LiveInfo().apply {
            roomId = "cg-later"; seatLayoutTemplateId = 1; seatMode = TUIRoomDefine.SeatMode.FREE_TO_TAKE
        }, null)
        LiveListStore.shared().joinLive("cg-later", null)
        idle()
        // Seat 2 is taken through the seat store before any co-guest store exists for this live.
        LiveSeatStore.create("cg-later").takeSeat(2, done)
        idle()
        // Although it is created after the seat was taken, the store still lists alice as
        // connected, after the host.
        val store = CoGuestStore.create("cg-later")
        idle()
        assertEquals(listOf("bob", "alice"), ids(store.coGuestState.connected.value))
    }

    @Test
    fun answersWithNothingPendingFailAndARefusedInvitationListsNoInvitee() {
        val (store, _) = aliceHosts("cg-errors")
        // Nothing is pending in this fresh live, so each of the four answers below fails with -1;
        // inviting carol, who never joined, fails with -205.
        store.cancelApplication(done)
        store.cancelInvitation("bob", done)
        store.acceptApplication("bob", done)
        store.acceptInvitation("bob", done)
        store.inviteToSeat("carol", -1, 0, "", done)
        idle()
        assertEquals(listOf("failed -1", "failed -1", "failed -1", "failed -1", "failed -205"), got)
        // The refused invitation leaves no entry behind in invitees.
        assertEquals(emptyList<String>(), ids(store.coGuestState.invitees.value))
    }
}
