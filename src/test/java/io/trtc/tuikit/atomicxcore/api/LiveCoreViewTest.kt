package io.trtc.tuikit.atomicxcore.api

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveCoreViewTest {
    @After
    fun endAndLogOut() {
        LiveListStore.shared().endLive(null)
        io.trtc.tuikit.atomicxcore.api.LoginStore.shared.logout()
        ShadowLooper.idleMainLooper()
    }

    private fun settle() = ShadowLooper.idleMainLooper()

    /** The users whose seats have a view in one of the view's layers (1 video, 3 foreground). */
    private fun shown(view: LiveCoreView, layer: Int) = (view.getChildAt(layer) as ViewGroup).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }
            .filter { layer == 1 || (it as ViewGroup).childCount > 0 }
            .mapNotNull { (it.tag as SeatInfo).userInfo.userID.ifEmpty { null } }
    }

    @Test
    fun boundViewShowsEachSeatedUsersVideoAndTheAdaptersCoGuestViewFollowingTheSeats() {
        TUIRoomEngine.login(RuntimeEnvironment.getApplication(), 0, "owner", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = "core-view", seatLayoutTemplateID = 1), null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveCoreView(activity, viewType = CoreViewType.PUSH_VIEW)
        view.setLiveId("core-view")
        view.setVideoViewAdapter(object : VideoViewAdapter {
            override fun createCoGuestView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? =
                if (viewLayer == ViewLayer.FOREGROUND) TextView(activity).apply { text = seatInfo.userId } else null
            override fun createCoHostView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View? = null
            override fun createBattleView(battleUser: TUILiveBattleManager.BattleUser): View? = null
            override fun createBattleContainerView(): View? = null
        })
        activity.setContentView(view)
        settle()
        assertEquals(listOf("owner"), shown(view, 1))

        val ann = TUIRoomEngine.createClient("ann")
        (ann.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("core-view", null)
        ann.takeSeat(-1, 0, null)
        settle()
        assertEquals(listOf("owner", "ann"), shown(view, 1))
        assertEquals(listOf("owner", "ann"), shown(view, 3))

        ann.leaveSeat(null)
        settle()
        assertEquals(listOf("owner"), shown(view, 1))
        assertEquals(listOf("owner"), shown(view, 3))
    }
}
