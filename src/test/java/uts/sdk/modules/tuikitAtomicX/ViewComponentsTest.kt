/*
 * Robolectric tests that mount the module's native view components in an Activity and check what
 * they show or emit. The live-view tests log in an anchor, create a live, bind a
 * LiveCoreViewComponent to it through its liveID and viewType props, and read the users in its
 * video layer. The SVGA tests start animations and read the events the component emitted. After
 * each test the live is ended, the user is logged out and idle() runs, so the next test begins
 * outside any live.
 */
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
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewComponentsTest {
    @After
    fun endAndLogOut() {
        LiveListStore.shared().endLive(null)
        io.trtc.tuikit.atomicxcore.api.LoginStore.shared.logout()
        idle()
    }

    /**
     * setup() takes the Activity through create, start and resume, so the mounted components can
     * be laid out in it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = UniSDKInstance(activity)

    /** "anchor" hosts liveID, shown by a live-view component in a push view; returns the users its video layer shows. */
    private fun showLive(liveID: String): Pair<LiveCoreViewComponent, () -> List<String>> {
        TUIRoomEngine.login(activity, 0, "anchor", "", null)
        LiveListStore.shared().createLive(LiveInfo(liveID = liveID, seatLayoutTemplateID = 1), null)
        val component = LiveCoreViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        component.componentSetLiveID(liveID)
        component.componentSetViewType("PUSH_VIEW")
        activity.setContentView(component.mount())
        idle()
        // The video layer is the coreView's third child. Each of its children carries the SeatInfo
        // it shows as its tag, and seats with no user are dropped by ifEmpty { null }.
        val videoLayer = component.`$el`!!.coreView!!.getChildAt(2) as ViewGroup
        return component to { (0 until videoLayer.childCount).mapNotNull { (videoLayer.getChildAt(it).tag as SeatInfo).userInfo.userID.ifEmpty { null } } }
    }

    @Test
    fun liveViewComponentShowsTheLiveOfItsLiveIDProp() {
        assertEquals(listOf("anchor"), showLive("component-live").second())
    }

    @Test
    fun aReplacedLiveViewNoLongerFollowsItsLive() {
        val (component, shownByOld) = showLive("replaced-live")
        component.componentSetViewType("PLAY_VIEW")
        val ann = TUIRoomEngine.createClient("ann")
        (ann.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("replaced-live", null)
        ann.takeSeat(-1, 0, null)
        idle()

        // shownByOld still reads the layer captured before the view type changed, so ann taking a
        // seat must not reach it.
        assertEquals(listOf("anchor"), shownByOld())
    }

    @Test
    fun svgaComponentPlaysAFilePathAndLogsAnUnusableOne() {
        val component = SVGAAnimationViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        activity.setContentView(component.mount())
        // The assertion expects exactly one onFinished, so of these two paths only the file path
        // may produce an event.
        component.startAnimation("")
        component.startAnimation("static/gifts/rocket.svga")
        idle()

        assertEquals(listOf("onFinished"), component.emitted.map { it.first })
    }

    @Test
    fun svgaComponentEmitsOnFinishedWhenItsAnimationEnds() {
        val component = SVGAAnimationViewComponent(page, AbsVContainer<Any>(), AbsComponentData<Any>())
        activity.setContentView(component.mount())
        component.startAnimation("https://example.com/gift.svga")
        idle()

        assertEquals(listOf("onFinished"), component.emitted.map { it.first })
    }
}
