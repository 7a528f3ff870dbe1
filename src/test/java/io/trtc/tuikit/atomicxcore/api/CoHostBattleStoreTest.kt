/*
 * Exercises host-to-host connection and battle flows between two lives. One live runs through the
 * co-host and battle stores; the other runs through a second engine client's connection and battle
 * managers. lives() sets up the pair. Each test then sends requests in both directions, answers,
 * cancels or lets them time out, and checks the store's invitees, applicant, connected and battle
 * state. Listener callbacks and tagged completions append to one events list, so the final
 * assertion fixes the order of local and remote outcomes. Main looper time is advanced to expire
 * requests and to end a battle.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager.ConnectionCode
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Alice hosts live_alice through the stores; bob, a second engine client, hosts live_bob. */
@RunWith(RobolectricTestRunner::class)
class CoHostBattleStoreTest {
    private val events = mutableListOf<String>()
    private val template = CoHostLayoutTemplate.HOST_DYNAMIC_GRID

    /**
     * Each call gets its own tag, so a completion line shows which call it came from; for example,
     * "second" followed by the CONNECTING code.
     */
    private fun done(tag: String) = object : CompletionHandler {
        override fun onSuccess() { events.add("$tag ok") }
        override fun onFailure(code: Int, desc: String) { events.add("$tag $code") }
    }

    @After
    fun endAndLogOut() {
        // alice's live is ended while she is still logged in, and only then is she logged out.
        LiveListStore.shared().endLive(null)
        logout()
    }

    /** Logs alice in, starts both lives and returns bob's engine with alice's co-host store. */
    private fun lives(): Pair<TUIRoomEngine, CoHostStore> {
        logout() // a test before may have left its user logged in
        loginAs("alice")
        // live_alice uses seat template 1, while bob's live sets only its room ID.
        LiveListStore.shared().createLive(LiveInfo(liveID = "live_alice", seatLayoutTemplateID = 1), null)
        val bob = TUIRoomEngine.createClient("bob")
        (bob.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager)
            .startLive(TUILiveListManager.LiveInfo().apply { roomId = "live_bob" }, null)
        idle()
        // The store is created after idle, once both lives exist, and its listener is attached
        // before any request is sent.
        val coHost = CoHostStore.create("live_alice")
        coHost.addCoHostListener(coHostEvents)
        return bob to coHost
    }

    private val coHostEvents = object : CoHostListener() {
        override fun onCoHostRequestReceived(inviter: SeatUserInfo, extensionInfo: String) { events.add("received ${inviter.userID}") }
        override fun onCoHostRequestAccepted(invitee: SeatUserInfo) { events.add("accepted ${invitee.userID}") }
        override fun onCoHostRequestRejected(invitee: SeatUserInfo) { events.add("rejected ${invitee.userID}") }
        override fun onCoHostRequestTimeout(inviter: SeatUserInfo, invitee: SeatUserInfo) { events.add("timeout ${invitee.userID}") }
        override fun onCoHostUserJoined(userInfo: SeatUserInfo) { events.add("joined ${userInfo.userID}") }
        override fun onCoHostUserLeft(userInfo: SeatUserInfo) { events.add("left ${userInfo.userID}") }
    }

    @Test
    fun hostsConnectOnRequestAndAcceptAndDisconnectOnExit() {
        val (bob, coHost) = lives()
        val state = coHost.coHostState
        // The pending request is listed in invitees until bob answers it.
        coHost.requestHostConnection("live_bob", template, 10, "", done("request"))
        idle()
        assertEquals(listOf("live_bob"), state.invitees.value.map { it.liveID })
        bob.liveConnectionManager.acceptConnection("live_alice", null)
        idle()
        // Acceptance flips the status to CONNECTED and lists the requesting live first.
        assertEquals(CoHostStatus.CONNECTED, state.coHostStatus.value)
        assertEquals(listOf("live_alice", "live_bob"), state.connected.value.map { it.liveID })
        assertEquals(emptyList<SeatUserInfo>(), state.invitees.value)

        coHost.exitHostConnection(done("exit"))
        idle()
        assertEquals(CoHostStatus.DISCONNECTED, state.coHostStatus.value)
        assertEquals(emptyList<SeatUserInfo>(), state.connected.value)
        // "request ok" comes before bob's acceptance; on exit, only alice's leaving is reported,
        // just before the exit completion.
        assertEquals(listOf("request ok", "accepted bob", "joined alice", "joined bob", "left alice", "exit ok"), events)
    }

    @Test
    fun requestsEndByRejectCancelOrTimeout() {
        val (bob, coHost) = lives()
        val state = coHost.coHostState
        // bob requests a connection to alice with timeout 0, which makes bob the applicant on
        // alice's side.
        bob.liveConnectionManager.requestConnection(listOf("live_alice"), 0, "", null)
        idle()
        assertEquals("bob", state.applicant.value?.userID)
        coHost.rejectHostConnection("live_bob", done("reject"))
        idle()
        // Rejecting clears the applicant.
        assertEquals(null, state.applicant.value)

        coHost.requestHostConnection("live_bob", template, 0, "", done("request"))
        idle()
        // After bob's rejection, a new request to the same live succeeds again, as the second
        // "request ok" shows.
        bob.liveConnectionManager.rejectConnection("live_alice", null)
        coHost.requestHostConnection("live_bob", template, 0, "", done("request"))
        idle()
        // The cancel completes "ok", and no listener event follows for it.
        coHost.cancelHostConnection("live_bob", done("cancel"))
        coHost.requestHostConnection("live_bob", template, 5, "", done("request"))
        idle()
        // Advancing five seconds lets the 5-second request expire, which is reported as "timeout
        // bob" and empties invitees.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(emptyList<SeatUserInfo>(), state.invitees.value)
        assertEquals(listOf("received bob", "reject ok", "request ok", "rejected bob", "request ok", "cancel ok",
            "request ok", "timeout bob"), events)
    }

    @Test
    fun requestsToAnUnknownLiveOrAgainWhilePendingFail() {
        val (_, coHost) = lives()
        // An unknown live fails with ROOM_NOT_EXISTS; a second request to live_bob while the first
        // is pending fails with CONNECTING and adds no second invitee.
        coHost.requestHostConnection("nowhere", template, 0, "", done("unknown"))
        coHost.requestHostConnection("live_bob", template, 0, "", done("first"))
        coHost.requestHostConnection("live_bob", template, 0, "", done("second"))
        idle()
        assertEquals(listOf("unknown ${ConnectionCode.ROOM_NOT_EXISTS.value}", "first ok", "second ${ConnectionCode.CONNECTING.value}"), events)
        assertEquals(listOf("live_bob"), coHost.coHostState.invitees.value.map { it.liveID })
    }

    @Test
    fun battlesAreAnsweredScoredAndEndedByTheirDurationOrAnExit() {
        val (bob, coHost) = lives()
        bob.liveConnectionManager.requestConnection(listOf("live_alice"), 0, "", null)
        idle()
        // alice accepts bob's connection so the lives are connected before any battle; events is
        // then cleared so that only battle events are asserted.
        coHost.acceptHostConnection("live_bob", null)
        idle()
        events.clear()
        val battle = BattleStore.create("live_alice")
        val state = battle.battleState
        // Holds the latest battle ID, taken from either the request callback or
        // onBattleRequestReceived, so each later call acts on the current battle.
        var id = ""
        battle.addBattleListener(object : BattleListener() {
            override fun onBattleRequestReceived(battleID: String, inviter: SeatUserInfo, invitee: SeatUserInfo) { id = battleID; events.add("asked by ${inviter.userID}") }
            override fun onBattleRequestCancelled(battleID: String, inviter: SeatUserInfo, invitee: SeatUserInfo) { events.add("cancelled ${invitee.userID}") }
            override fun onBattleRequestAccept(battleID: String, inviter: SeatUserInfo, invitee: SeatUserInfo) { events.add("accepted by ${invitee.userID}") }
            override fun onBattleRequestReject(battleID: String, inviter: SeatUserInfo, invitee: SeatUserInfo) { events.add("rejected by ${invitee.userID}") }
            override fun onBattleStarted(battleInfo: BattleInfo, inviter: SeatUserInfo, invitees: List<SeatUserInfo>) { events.add("started ${inviter.userID} ${invitees.map { it.userID }}") }
            override fun onUserExitBattle(battleID: String, battleUser: SeatUserInfo) { events.add("exit ${battleUser.userID}") }
            override fun onBattleEnded(battleInfo: BattleInfo, reason: BattleEndedReason?) { events.add("ended $reason") }
        })
        val requested = object : BattleRequestCallback {
            override fun onSuccess(battleInfo: BattleInfo, resultMap: Map<String, Int>) { id = battleInfo.battleID; events.add("request $resultMap") }
            override fun onError(code: Int, desc: String) { events.add("request $code") }
        }
        // bob asks alice for a battle through his engine, with a default config and timeout 10,
        // then pumps the looper so the ID is stored.
        fun bobAsks() = bob.liveBattleManager.requestBattle(TUILiveBattleManager.BattleConfig(), listOf("alice"), 10, null).also { idle() }
        // duration 30 matches the 30-second advance below, which ends this battle with TIME_OVER.
        val config = BattleConfig(duration = 30, needResponse = true, extensionInfo = "")
        battle.requestBattle(config, listOf("bob"), 10, requested)
        idle()
        // alice cancels her own request; her listener reports it as "cancelled bob".
        battle.cancelBattleRequest(id, listOf("bob"), done("cancel"))
        bobAsks()
        // Uses the ID that onBattleRequestReceived stored during bobAsks.
        battle.rejectBattle(id, done("reject"))
        idle()
        battle.requestBattle(config, listOf("bob"), 10, requested)
        idle()
        bob.liveBattleManager.acceptBattle(id, null)
        idle()
        assertEquals(id, state.currentBattleInfo.value?.battleID)
        assertEquals(listOf("alice", "bob"), state.battleUsers.value.map { it.userID })
        // Sending two "rocket" gifts in live_alice is expected to add 200 to alice's score.
        GiftStore.create("live_alice").sendGift("rocket", 2, null)
        idle()
        assertEquals(200, state.battleScore.value["alice"])
        // Advancing 30 seconds reaches the battle duration, so the battle ends with TIME_OVER and
        // battleUsers empties.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(emptyList<SeatUserInfo>(), state.battleUsers.value)

        bobAsks()
        battle.acceptBattle(id, done("accept"))
        idle()
        // Once alice exits the two-person battle, it ends with reason ALL_MEMBER_EXIT.
        battle.exitBattle(id, done("exit"))
        idle()
        // Each of alice's requests reports resultMap {bob=0}, and the second battle starts with
        // bob as the inviter.
        assertEquals(listOf("request {bob=0}", "cancel ok", "cancelled bob", "asked by bob", "reject ok", "rejected by alice",
            "request {bob=0}", "accepted by bob", "started alice [bob]", "ended TIME_OVER",
            "asked by bob", "accept ok", "accepted by alice", "started bob [alice]", "exit ok", "exit alice", "ended ALL_MEMBER_EXIT"), events)
    }
}
