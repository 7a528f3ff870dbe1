package uts.sdk.modules.tuikitAtomicX

import android.app.Activity
import android.view.ViewGroup
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewComponentsTest {
    @After
    fun endAndLogOut() {
        LiveListStore.shared().endLive(null)
        io.trtc.tuikit.atomicxcore.api.LoginStore.shared.logout()
        ShadowLooper.idleMainLooper()
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = UniSDKInstance(activity)

    @Test
    fun liveViewComponentShowsTheLiveOfItsLiveIDProp() {
        TUIRoomEngine.login(activity, 0, "anchor", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = "component-live", seatLayoutTemplateID = 1), null)
        val component = LiveCoreViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        component.componentSetLiveID("component-live")
        component.componentSetViewType("PUSH_VIEW")
        activity.setContentView(component.mount())
        ShadowLooper.idleMainLooper()

        val videoLayer = component.`$el`!!.coreView!!.getChildAt(1) as ViewGroup
        val users = (0 until videoLayer.childCount).map { (videoLayer.getChildAt(it).tag as SeatInfo).userInfo.userID }
        assertEquals("anchor", users.first())
    }

    @Test
    fun aReplacedLiveViewNoLongerFollowsItsLive() {
        TUIRoomEngine.login(activity, 0, "anchor", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = "replaced-live", seatLayoutTemplateID = 1), null)
        val component = LiveCoreViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        component.componentSetLiveID("replaced-live")
        component.componentSetViewType("PUSH_VIEW")
        activity.setContentView(component.mount())
        ShadowLooper.idleMainLooper()
        val old = component.`$el`!!.coreView!!.getChildAt(1) as ViewGroup
        val shown = { (0 until old.childCount).mapNotNull { (old.getChildAt(it).tag as SeatInfo).userInfo.userID.ifEmpty { null } } }
        component.componentSetViewType("PLAY_VIEW")
        val ann = TUIRoomEngine.createClient("ann")
        (ann.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("replaced-live", null)
        ann.takeSeat(-1, 0, null)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("anchor"), shown())
    }

    @Test
    fun svgaComponentPlaysAFilePathAndLogsAnUnusableOne() {
        val component = SVGAAnimationViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        activity.setContentView(component.mount())
        component.startAnimation("")
        component.startAnimation("static/gifts/rocket.svga")
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("onFinished"), component.emitted.map { it.first })
    }

    @Test
    fun svgaComponentEmitsOnFinishedWhenItsAnimationEnds() {
        val component = SVGAAnimationViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        activity.setContentView(component.mount())
        component.startAnimation("https://example.com/gift.svga")
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("onFinished"), component.emitted.map { it.first })
    }
}
