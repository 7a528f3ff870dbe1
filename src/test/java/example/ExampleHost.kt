/*
 * Acts as a page using the plug-in under Robolectric and prints every result and event. It logs
 * in, hands an event to the live-list dispatcher, then runs one helper per feature: live list,
 * co-host, devices, seats, co-guest, interactions, the older view API, and the view components.
 * Other participants are separate TUIRoomEngine clients created by name; their actions reach the
 * page as events. Every step ends with settle() so callbacks have run before their results are
 * printed.
 */
package example

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import app.live2.createLive as createLiveThroughView
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine
import org.robolectric.RuntimeEnvironment
import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.TakeSeatMode
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import uts.sdk.modules.atomicx.observer.LiveSeatStoreObserver
import uts.sdk.modules.atomicx.observer.LiveSummaryStoreObserver
import uts.sdk.modules.atomicx.observer.LoginStoreObserver
import uts.sdk.modules.tuikitAtomicX.AppendLocalTipOptions
import uts.sdk.modules.tuikitAtomicX.BarrageParam
import uts.sdk.modules.tuikitAtomicX.FetchAudienceListOptions
import uts.sdk.modules.tuikitAtomicX.CreateLiveOptions
import uts.sdk.modules.tuikitAtomicX.EndLiveOptions
import uts.sdk.modules.tuikitAtomicX.LiveInfoParam
import uts.sdk.modules.tuikitAtomicX.UpdateLiveInfoOptions
import uts.sdk.modules.tuikitAtomicX.createLive
import uts.sdk.modules.tuikitAtomicX.endLive
import uts.sdk.modules.tuikitAtomicX.updateLiveInfo
import uts.sdk.modules.tuikitAtomicX.ILiveListener
import uts.sdk.modules.tuikitAtomicX.LiveUserInfoParam
import uts.sdk.modules.tuikitAtomicX.addAudienceListener
import uts.sdk.modules.tuikitAtomicX.addGiftListener
import uts.sdk.modules.tuikitAtomicX.addLikeListener
import uts.sdk.modules.tuikitAtomicX.appendLocalTip
import uts.sdk.modules.tuikitAtomicX.fetchAudienceList
import uts.sdk.modules.tuikitAtomicX.removeAudienceListener
import uts.sdk.modules.tuikitAtomicX.removeGiftListener
import uts.sdk.modules.tuikitAtomicX.removeLikeListener
import uts.sdk.modules.tuikitAtomicX.LockSeatOptions
import uts.sdk.modules.tuikitAtomicX.addCoHostListener
import uts.sdk.modules.tuikitAtomicX.removeCoHostListener
import uts.sdk.modules.tuikitAtomicX.LoginOptions
import uts.sdk.modules.tuikitAtomicX.LogoutOptions
import uts.sdk.modules.tuikitAtomicX.OpenLocalMicrophoneOptions
import uts.sdk.modules.tuikitAtomicX.MoveUserToSeatOptions
import uts.sdk.modules.tuikitAtomicX.SetSelfInfoOptions
import uts.sdk.modules.tuikitAtomicX.UserProfileParam
import uts.sdk.modules.tuikitAtomicX.addCoGuestHostListener
import uts.sdk.modules.tuikitAtomicX.removeCoGuestHostListener
import uts.sdk.modules.tuikitAtomicX.createLiveListEventDispatcher
import uts.sdk.modules.tuikitAtomicX.liveListListenerMap
import uts.sdk.modules.tuikitAtomicX.lockSeat
import uts.sdk.modules.tuikitAtomicX.login
import uts.sdk.modules.tuikitAtomicX.logout
import uts.sdk.modules.tuikitAtomicX.openLocalMicrophone
import uts.sdk.modules.tuikitAtomicX.moveUserToSeat
import uts.sdk.modules.tuikitAtomicX.setSelfInfo

/**
 * The example host: does what a uni-app page does with the plug-in (calls its exports, registers
 * listeners) and prints what comes back. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * Every result goes to standard output tagged [page].
     */
    private fun show(what: String, value: Any?) = println("[page] $what: $value")

    /**
     * Runs the tasks queued on Robolectric's main looper, where the SDK callbacks print through
     * show.
     */
    private fun settle() = ShadowLooper.idleMainLooper()

    /** The page opens the microphone through the export and shows the device store's state. */
    private fun devices() {
        openLocalMicrophone(OpenLocalMicrophoneOptions(success = { show("openLocalMicrophone", "success") },
            fail = { code, desc -> show("openLocalMicrophone failed", "$code $desc") }))
        settle()
        show("microphoneStatus", DeviceStore.shared().deviceState.microphoneStatus.value)
    }

    /**
     * The page creates a live, lists the lives (the plug-in exports no list call, so the store's),
     * renames its live, then ends it and watches its summary.
     */
    private fun liveListPage() {
        // seatMode is passed as the string "FREE", the form page scripts use, not as the enum.
        val info = LiveInfoParam("demo-live", liveName = "Demo", maxSeatCount = 6, seatMode = "FREE", totalViewerCount = 0)
        val fail = { code: Number, desc: String -> show("failed", "$code $desc") }
        createLive(CreateLiveOptions(info, success = { show("createLive", it) }, fail = fail))
        settle()
        // Lists through the store directly, asking for up to 20 lives from the start.
        LiveListStore.shared().fetchLiveList("", 20, null)
        settle()
        show("live list", LiveListStore.shared().liveState.liveList.value.map { "${it.liveID} (${it.liveName})" })
        info.liveName = "Demo, renamed"
        // The modified live is described by the edited info plus a one-element flag array.
        updateLiveInfo(UpdateLiveInfoOptions(info, UTSArray<Number>().apply { add(0) }, success = { show("updateLiveInfo", "success") }, fail = fail))
        settle()
        show("current live", LiveListStore.shared().liveState.currentLive.value.liveName)
        // The summary observer is registered before endLive so the summary produced by ending is
        // printed.
        LiveSummaryStoreObserver.liveSummaryStoreChanged("demo-live") { key, value -> show(key, value) }
        endLive(EndLiveOptions(success = { show("endLive", it) }, fail = fail))
        settle()
    }

    /**
     * The page hosts a live and listens for co-host requests; another host (a second engine client)
     * asks to connect, and the page shows the event it receives.
     */
    private fun coHostPage() {
        createLive(CreateLiveOptions(LiveInfoParam("cohost-live", liveName = "Co-host", maxSeatCount = 6, seatMode = "FREE", totalViewerCount = 0), success = { show("createLive", "success") }))
        settle()
        // The same listener instance is kept so that it can be removed again at the end.
        val requests = ILiveListener { show("onCoHostRequestReceived", it) }
        addCoHostListener("cohost-live", "onCoHostRequestReceived", requests)
        val other = TUIRoomEngine.createClient("other-host")
        (other.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager)
            .startLive(TUILiveListManager.LiveInfo().apply { roomId = "other-live" }, null)
        settle()
        // This request reaches the page's live, and its onCoHostRequestReceived is what the
        // listener prints.
        other.liveConnectionManager.requestConnection(listOf("cohost-live"), 10, "shall we connect", null)
        settle()
        removeCoHostListener("cohost-live", "onCoHostRequestReceived", requests)
        endLive(EndLiveOptions(success = { show("endLive", "success") }))
        settle()
    }

    @Test
    fun run() {
        // The page watches the login store, logs in and sets its profile.
        LoginStoreObserver.loginStoreChanged { key, value -> show(key, value) }
        login(LoginOptions(1400000001, "host", "host-sig",
            success = { show("login", "success") }, fail = { code, desc -> show("login failed", "$code $desc") }))
        settle()
        setSelfInfo(SetSelfInfoOptions(UserProfileParam(nickname = "Host", gender = "FEMALE"),
            success = { show("setSelfInfo", "success") }, fail = { code, desc -> show("setSelfInfo failed", "$code $desc") }))
        settle()

        // The page listens for "onLiveEnded" and the module sends one through its dispatcher.
        liveListListenerMap["onLiveEnded"] = UTSArray<ILiveListener>().apply {
            add(ILiveListener { show("onLiveEnded", it) })
        }
        // The dispatcher is called directly with a JSON string, as the native side would call it,
        // and reaches the listener above.
        createLiveListEventDispatcher().listener("onLiveEnded", "{\"liveID\":\"demo\",\"reason\":0}")
        settle()

        // Each helper that opens a live ends it before returning, so the next one starts with no
        // current live.
        liveListPage()
        coHostPage()
        devices()
        seats()
        coGuest()
        interactions()
        deprecatedLiveView()
        viewComponents()

        // The page logs out when it is done.
        logout(LogoutOptions(success = { show("logout", "success") }, fail = { code, desc -> show("logout failed", "$code $desc") }))
        settle()
    }

    /** In a live of its own, the page listens for the audience, likes and gifts, sends a like and a gift, and adds a tip. */
    private fun interactions() {
        val id = "interactions"
        // This live is created through the store, not through the createLive export.
        LiveListStore.shared().createLive(LiveInfo(liveID = id, liveName = "Interactions", seatLayoutTemplateID = 1), null)
        settle()
        addAudienceListener(id, "onAudienceJoined", ILiveListener { show("onAudienceJoined", it) })
        addLikeListener(id, "onReceiveLikesMessage", ILiveListener { show("onReceiveLikesMessage", it) })
        addGiftListener(id, "onReceiveGift", ILiveListener { show("onReceiveGift", it) })
        // A viewer client joins so that the audience listener has a join to report.
        val viewer = TUIRoomEngine.createClient("viewer")
        (viewer.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive(id, null)
        settle()
        LikeStore.create(id).sendLike(1, null)
        GiftStore.create(id).sendGift("rocket", 1, null)
        settle()
        // The success callback reads the audience store once the export's fetch has finished.
        fetchAudienceList(FetchAudienceListOptions(id, success = { show("audience", LiveAudienceStore.create(id).liveAudienceState.audienceList.value) }))
        settle()
        appendLocalTip(AppendLocalTipOptions(id, BarrageParam(id, LiveUserInfoParam("host"), 0, 0, "TEXT", textContent = "Welcome!")))
        show("barrage", BarrageStore.create(id).getBarrageState().messageList.value.map { it.textContent })
        // Removal goes by live and event name alone, without the listener instance.
        removeAudienceListener(id, "onAudienceJoined")
        removeLikeListener(id, "onReceiveLikesMessage")
        removeGiftListener(id, "onReceiveGift")
        LiveListStore.shared().endLive(null)
        settle()
    }

    /** The host opens a live, a guest takes a seat; the page locks a seat and moves the guest. */
    private fun seats() {
        LiveListStore.shared().createLive(LiveInfo(liveID = "demo-seats", maxSeatCount = 4, seatLayoutTemplateID = 1), null)
        val guest = TUIRoomEngine.createClient("guest")
        (guest.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("demo-seats", null)
        guest.takeSeat(-1, 0, null)
        settle()
        // Only the seatList key is printed, keeping the output to seat changes.
        LiveSeatStoreObserver.liveSeatStoreChanged("demo-seats") { key, value -> if (key == "seatList") show(key, value) }
        lockSeat(LockSeatOptions("demo-seats", 2,
            success = { show("lockSeat", "success") }, fail = { code, desc -> show("lockSeat failed", "$code $desc") }))
        settle()
        // Seat 2 has just been locked and seat 3 has not, so the two moves show a locked target
        // and a free one.
        for (seat in listOf(2, 3)) {
            moveUserToSeat(MoveUserToSeatOptions("demo-seats", "guest", seat, "ABORT_WHEN_OCCUPIED",
                success = { show("moveUserToSeat $seat", "success") }, fail = { code, desc -> show("moveUserToSeat $seat failed", "$code $desc") }))
            settle()
        }
        LiveListStore.shared().endLive(null)
        settle()
    }

    /**
     * The page hosts an apply-to-take live and listens for co-guest host events; a fan applies
     * and the host accepts through the store (the plug-in exports no co-guest calls).
     */
    private fun coGuest() {
        // APPLY mode makes the fan's take-seat call an application the host must handle.
        LiveListStore.shared().createLive(LiveInfo(liveID = "demo-coguest", seatLayoutTemplateID = 1, seatMode = TakeSeatMode.APPLY), null)
        val events = listOf("onGuestApplicationReceived", "onGuestApplicationCancelled")
        // One listener per event, each printing under its own event name.
        events.forEach { event -> addCoGuestHostListener("demo-coguest", event, ILiveListener { show(event, it) }) }
        val fan = TUIRoomEngine.createClient("fan")
        (fan.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("demo-coguest", null)
        settle()
        fan.takeSeat(-1, 30, null)
        settle()
        val coGuest = CoGuestStore.create("demo-coguest")
        show("applicants", coGuest.coGuestState.applicants.value.map { it.userID })
        // The fan's user ID is the name its client was created with.
        coGuest.acceptApplication("fan", null)
        settle()
        show("connected", coGuest.coGuestState.connected.value.map { it.userID })
        events.forEach { removeCoGuestHostListener("demo-coguest", it) }
        LiveListStore.shared().endLive(null)
        settle()
    }

    /** An app starts its live through the view's older API; a viewer applies for a seat. */
    private fun deprecatedLiveView() {
        // The view is built on the Robolectric application context, with no activity.
        val view = LiveCoreView(RuntimeEnvironment.getApplication())
        val observer = object : LiveCoreViewDefine.ConnectionObserver() {
            override fun onUserConnectionRequest(inviterUser: TUIRoomDefine.UserInfo) = show("onUserConnectionRequest", inviterUser.userId)
        }
        view.addConnectionObserver(observer)
        // app.live2.createLive, imported under this alias, starts the live through the view.
        createLiveThroughView(view, TUILiveListManager.LiveInfo().apply { roomId = "demo-older-view" }, null)
        settle()
        val viewer = TUIRoomEngine.createClient("applicant")
        (viewer.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("demo-older-view", null)
        settle()
        viewer.takeSeat(-1, 30, null)
        settle()
        // The view's own core state shows both the room ID and the applicant the viewer's request
        // produced.
        show("view core state", view.coreState!!.run { "${roomState.roomId.value}, applicants ${coGuestState.applicantList.value!!.map { it.userId }}" })
        LiveListStore.shared().endLive(null)
        view.setLiveId("")
        settle()
    }

    /**
     * The page shows a live it created in the live view component while a guest takes a seat and
     * leaves it, and plays a gift animation in the SVGA component.
     */
    private fun viewComponents() {
        // A real activity is built and set up so the components have somewhere to be mounted.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val page = io.dcloud.feature.uniapp.UniSDKInstance(activity)
        val parent = io.dcloud.feature.uniapp.ui.component.AbsVContainer<Any>()
        val data = io.dcloud.feature.uniapp.ui.action.AbsComponentData<Any>()
        val info = LiveInfoParam("demo-view", liveName = "View", isSeatEnabled = true, keepOwnerOnSeat = true, maxSeatCount = 4,
            seatMode = "FREE", seatLayoutTemplateID = 1, totalViewerCount = 0)
        createLive(CreateLiveOptions(info, success = { show("createLive", "demo-view") }, fail = { code, desc -> show("failed", "$code $desc") }))
        settle()
        val liveView = uts.sdk.modules.tuikitAtomicX.LiveCoreViewComponent(page, parent, data)
        liveView.componentSetLiveID("demo-view")
        activity.setContentView(liveView.mount())
        // Re-read on every use. The third child of the core view holds one child per seat.
        val videoLayer = { liveView.`$el`!!.coreView!!.getChildAt(2) as android.view.ViewGroup }
        // Each seat view carries its SeatInfo as tag. Only non-empty user IDs are kept as seated
        // users.
        val seated = { (0 until videoLayer().childCount).map { (videoLayer().getChildAt(it).tag as io.trtc.tuikit.atomicxcore.api.SeatInfo).userInfo.userID }.filter { it.isNotEmpty() } }
        settle()
        // Three snapshots follow: before the guest arrives, after taking a seat, and after leaving
        // it.
        show("live view shows", seated())
        val guest = TUIRoomEngine.createClient("viewer")
        (guest.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager).joinLive("demo-view", null)
        guest.takeSeat(-1, 0, null)
        settle()
        show("live view shows", seated())
        guest.leaveSeat(null)
        settle()
        show("live view shows", seated())
        // The view is unmounted before the live is ended.
        liveView.unmount()
        endLive(EndLiveOptions(success = { show("endLive", "demo-view") }, fail = { code, desc -> show("failed", "$code $desc") }))
        settle()

        val svga = uts.sdk.modules.tuikitAtomicX.SVGAAnimationViewComponent(page, parent, data)
        activity.setContentView(svga.mount())
        svga.startAnimation("https://example.com/gifts/rocket.svga")
        settle()
        // Prints the first element of each pair the SVGA component recorded.
        show("svga emitted", svga.emitted.map { it.first })
    }
}
