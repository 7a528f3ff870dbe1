/*
 * Checks that addCoHostListener delivers a remote host's connection request to the listener as
 * JSON. It also checks that no further requests are delivered after removeCoHostListener. Alice
 * hosts live_alice through the stores, while Bob, a second engine client, runs live_bob and sends
 * the requests.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.idle
import io.trtc.tuikit.atomicxcore.api.loginAs
import io.trtc.tuikit.atomicxcore.api.logout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoHostExportsTest {
    /**
     * Ends Alice's live and logs out even when the test fails, so later tests start without her
     * live.
     */
    @After
    fun endAndLogOut() {
        LiveListStore.shared().endLive(null)
        logout()
    }

    @Test
    fun coHostListenerExportDeliversRequestsUntilRemoved() {
        logout() // a test before may have left its user logged in
        loginAs("alice")
        LiveListStore.shared().createLive(LiveInfo(liveID = "live_alice", seatLayoutTemplateID = 1), null)
        val bob = TUIRoomEngine.createClient("bob")
        (bob.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager)
            .startLive(TUILiveListManager.LiveInfo().apply { roomId = "live_bob" }, null)
        idle()
        val received = mutableListOf<String>()
        val listener = ILiveListener { received.add(it) }

        addCoHostListener("live_alice", "onCoHostRequestReceived", listener)
        bob.liveConnectionManager.requestConnection(listOf("live_alice"), 0, "hi", null)
        idle()
        val data = JSONObject(received.single())
        assertEquals(listOf("live_bob", "bob", "hi"),
            listOf(data.getJSONObject("inviter").getString("liveID"), data.getJSONObject("inviter").getString("userID"), data.getString("extensionInfo")))

        removeCoHostListener("live_alice", "onCoHostRequestReceived", listener)
        // Cancels the first request so Bob can send another one after the listener is removed.
        bob.liveConnectionManager.cancelConnectionRequest(listOf("live_alice"), null)
        bob.liveConnectionManager.requestConnection(listOf("live_alice"), 0, "again", null)
        idle()
        // Only the first request was recorded.
        assertEquals(1, received.size)
    }
}
