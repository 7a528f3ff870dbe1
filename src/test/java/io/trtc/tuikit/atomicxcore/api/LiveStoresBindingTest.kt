/*
 * Checks that per-live stores created for a live follow it while it lasts and stop following once
 * it ends. Alice creates live1 through the shared LiveListStore. Seat and audience stores are
 * created for it, and other users join from their own clients. The live is then ended and
 * re-created with the same ID.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveStoresBindingTest {
    /**
     * Join outcomes are ignored; the test reads store state instead.
     */
    private val joined = object : TUILiveListManager.LiveInfoCallback {
        override fun onSuccess(liveInfo: TUILiveListManager.LiveInfo) {}
        override fun onError(error: TUICommonDefine.Error, message: String) {}
    }

    private fun join(userID: String, liveID: String) {
        val client = TUIRoomEngine.createClient(userID)
        (client.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive(liveID, joined)
        idle()
    }

    @Test
    fun storesOfALiveFollowItFromCreateUntilItEnds() {
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "alice", "", null)
        val liveList = LiveListStore.shared()
        liveList.createLive(LiveInfo(liveID = "live1", seatLayoutTemplateID = 1), null)
        idle()

        // The stores are created after the live exists, and idle() runs before they are read.
        val seats = LiveSeatStore.create("live1")
        val audience = LiveAudienceStore.create("live1")
        idle()
        val owner = seats.liveSeatState.seatList.value.first { it.userInfo.userID == "alice" }.userInfo
        // The creator's seat carries the OWNER role.
        assertEquals(Role.OWNER, owner.role)
        join("bob", "live1")
        assertEquals(listOf("bob"), audience.liveAudienceState.audienceList.value.map { it.userID })

        liveList.endLive(null)
        idle()
        liveList.createLive(LiveInfo(liveID = "live1", seatLayoutTemplateID = 1), null)
        idle()
        join("carol", "live1")
        // Carol joins the re-created live1, but the store made for the first live1 stays empty.
        assertEquals(emptyList<LiveUserInfo>(), audience.liveAudienceState.audienceList.value)
    }
}
