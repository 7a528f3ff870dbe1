/*
 * Checks LiveListStore's shared liveState across joining, leaving, creating and ending a live,
 * paged live lists, info and metadata updates, reset, and failing joins and ends. Three handlers
 * write into one results list: plain completion as "ok", LiveInfo completion as "live <id>", and
 * stop-live completion as "ended". The stop-live handler also keeps the statistics. Other users
 * start and join lives through their own engine clients. The @Before resets the store and then
 * logs in as alice.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveListStoreTest {
    private val store = LiveListStore.shared()
    private val state = store.liveState
    private val results = mutableListOf<String>()
    /**
     * Set by `ended` when endLive succeeds, and read by the first test.
     */
    private var statistics: TUILiveListManager.LiveStatisticsData? = null
    private val done = object : CompletionHandler {
        override fun onSuccess() { results.add("ok") }
        override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
    }
    private val live = object : LiveInfoCompletionHandler {
        override fun onSuccess(liveInfo: LiveInfo) { results.add("live ${liveInfo.liveID}") }
        override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
    }
    private val ended = object : StopLiveCompletionHandler {
        override fun onSuccess(statisticsData: TUILiveListManager.LiveStatisticsData) { statistics = statisticsData; results.add("ended") }
        override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
    }

    /** Another user's client: its lives start, are joined and end through the engine. */
    private fun client(userID: String) =
        TUIRoomEngine.createClient(userID).getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager

    /**
     * Starts a live with the given room ID and no callback.
     */
    private fun TUILiveListManager.start(liveID: String) = startLive(TUILiveListManager.LiveInfo().apply { roomId = liveID }, null)

    @Before
    fun logIn() {
        // Reset runs before login, so the list, cursor and current live from earlier tests are
        // cleared.
        store.reset()
        loginAs("alice")
    }

    @Test
    fun joinLeaveCreateAndEndFollowTheCurrentLiveAndEndingGivesStatisticsAndSummary() {
        val bob = client("bob")
        bob.start("bobLive")
        idle()
        store.joinLive("bobLive", live)
        idle()
        assertEquals("bob", state.currentLive.value.liveOwner.userID)
        store.leaveLive(done)
        idle()
        // Leaving clears the current live back to an empty ID.
        assertEquals("", state.currentLive.value.liveID)

        store.createLive(LiveInfo(liveID = "aliceLive", liveName = "Alice"), live)
        idle()
        assertEquals(listOf("aliceLive", "Alice", "alice"), state.currentLive.value.run { listOf(liveID, liveName, liveOwner.userID) })
        bob.joinLive("aliceLive", null)
        idle()
        store.endLive(ended)
        idle()

        assertEquals(listOf("live bobLive", "ok", "live aliceLive", "ended"), results)
        // Bob was the one viewer of aliceLive, so totalViewers is 1.
        assertEquals(1, statistics!!.totalViewers)
        // Ending restores currentLive to a default LiveInfo.
        assertEquals(LiveInfo(), state.currentLive.value)
        // LiveSummaryStore for the ended live reports the same viewer count.
        assertEquals(1, LiveSummaryStore.create("aliceLive").liveSummaryState.summaryData.value.totalViewers)
    }

    @Test
    fun theLiveListComesInPagesFollowingTheCursor() {
        client("bob").start("b1")
        client("carol").start("c1")
        store.createLive(LiveInfo(liveID = "a1"), live)
        idle()

        store.fetchLiveList("", 2, done)
        idle()
        // Three lives exist and the page size is 2, so two come back and the cursor is non-empty.
        assertEquals(2, state.liveList.value.size)
        assertNotEquals("", state.liveListCursor.value)
        store.fetchLiveList(state.liveListCursor.value, 2, done)
        idle()

        assertEquals(setOf("b1", "c1", "a1"), state.liveList.value.map { it.liveID }.toSet())
        assertEquals(3, state.liveList.value.size)
        // The second page is added to the list rather than replacing it (3 entries), and the empty
        // cursor marks the end.
        assertEquals("", state.liveListCursor.value)
    }

    @Test
    fun updatedInfoAndMetadataReachTheLiveAndResetClearsTheState() {
        var metaData: Map<String, String>? = null
        store.createLive(LiveInfo(liveID = "a1", liveName = "old"), live)
        idle()
        store.fetchLiveList("", 10, done)
        idle()

        // Only LIVE_NAME is flagged, so the notice is not applied (it stays "", checked below).
        store.updateLiveInfo(LiveInfo(liveID = "a1", liveName = "new", notice = "not flagged"), listOf(LiveInfo.ModifyFlag.LIVE_NAME), done)
        store.updateLiveMetaData(hashMapOf("topic" to "music"), done)
        idle()
        store.queryMetaData(listOf("topic"), object : MetaDataCompletionHandler {
            override fun onSuccess(metaData2: java.util.HashMap<String, String>) { metaData = metaData2 }
            override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
        })
        idle()

        assertEquals(listOf("new", ""), state.currentLive.value.run { listOf(liveName, notice) })
        // The update also reaches the live's entry in the fetched list.
        assertEquals("new", state.liveList.value.single().liveName)
        assertEquals(mapOf("topic" to "music"), metaData)
        store.reset()
        // Reset clears the list, cursor and current live without needing idle().
        assertEquals(listOf(emptyList<LiveInfo>(), "", LiveInfo()), listOf(state.liveList.value, state.liveListCursor.value, state.currentLive.value))
    }

    @Test
    fun joiningAnUnknownLiveAndEndingAnotherUsersLiveFail() {
        client("bob").start("b1")
        // An unknown live fails with ROOM_NOT_FOUND and leaves no current live.
        store.joinLive("nowhere", live)
        idle()
        assertEquals("", state.currentLive.value.liveID)
        store.joinLive("b1", live)
        idle()
        // Alice joined bob's live, so ending it fails with NOT_OWNER.
        store.endLive(ended)
        idle()

        val codes = listOf(TUICommonDefine.Error.ROOM_NOT_FOUND, TUICommonDefine.Error.NOT_OWNER).map { "failed ${it.value}" }
        assertEquals(listOf(codes[0], "live b1", codes[1]), results)
    }
}
