/*
 * Builds and keeps up to date the layered view tree of a LiveCoreView from live-room store flows.
 * collectSeatList turns each seat list into a SeatLayout for updateSeatLayout. updateSeatLayout
 * diffs it against the previous layout and adds, rebuilds or removes, for each seat, a background
 * widget, a TUIVideoView bound to TUIRoomEngine, and a foreground widget. The views are cached in
 * maps on the LiveCoreView: background, foreground and placeholder views under a liveID_index key,
 * and real video views under the user id. addLayoutLayers has to run first, because every other
 * function reads the layer fields it sets. onBattleStart puts battle views over the co-host seats
 * and one container over the union of all seat regions; if no seats exist yet, it sets
 * isBattleStartedWaitingSEI, and updateSeatLayout calls it again later.
 */
package app.live2

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.live.LiveInfoMapper
import app.view.BackgroundSeatView
import app.view.BattleWidgetsLayerView
import app.view.ForegroundSeatView
import app.view.MixStreamLayerView
import app.view.TemplateView
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import io.trtc.tuikit.atomicxcore.api.ViewLayer
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * Sizes one layer within the LiveCoreView in one of three ways. If the layout has a matching
 * region, the layer is pinned to all parent edges with no ratio. If the canvas is relatively wider
 * than the view, the bottom edge is freed and "H,w:h" derives the height from the full width.
 * Otherwise the right edge is freed and "W,w:h" derives the width from the full height. Example: a
 * 1080x1920 view (0.5625) and a 720x640 canvas (1.125) take the H branch, so the layer is 1080
 * wide and 1080*640/720 = 960 tall.
 */
private fun applyAspectRatio(
    view: LiveCoreView,
    layout: FrameLayout,
    seatLayout: SeatLayout
) {
    // Cloning copies the constraints every child currently has, so applyTo below changes only what
    // this call sets for this layer and keeps the other layers as they are.
    val constraintSet = ConstraintSet()
    constraintSet.clone(view)
    val viewAspect = view.viewWidth.toFloat() / view.viewHeight
    val canvasAspect = seatLayout.canvas.w.toFloat() / seatLayout.canvas.h


    if (seatLayout.hasMatchingRegion()) {
        constraintSet.connect(
            layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            layout.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
        )
        constraintSet.setDimensionRatio(layout.id, "")
    } else if (canvasAspect >= viewAspect) {
        constraintSet.clear(layout.id, ConstraintSet.BOTTOM)
        constraintSet.setDimensionRatio(layout.id, "H," + seatLayout.canvas.w + ":" + seatLayout.canvas.h)
    } else {
        constraintSet.clear(layout.id, ConstraintSet.RIGHT)
        constraintSet.setDimensionRatio(layout.id, "W," + seatLayout.canvas.w + ":" + seatLayout.canvas.h)
    }

    constraintSet.applyTo(view)
}

/**
 * Parameters that stretch a child over the whole parent: MATCH_CONSTRAINT with all four edges tied
 * to the parent, and no ratio. The call also sets isFullScreenLayout to true, so the flag agrees
 * with these parameters until updateSeatLayout compares it with a real layout.
 */
private fun createFullScreenParams(view: LiveCoreView) = ConstraintLayout.LayoutParams(
    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
).apply {
    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    dimensionRatio = ""
    // `view` here is the outer LiveCoreView parameter, not the LayoutParams receiver of apply.
    view.isFullScreenLayout = true
}

/**
 * Add order is drawing order for these siblings: mix stream at the bottom, then background
 * widgets, seat video, foreground widgets, and battle widgets on top. The generated ids are needed
 * because ConstraintSet addresses views by id.
 */
internal fun addLayoutLayers(view: LiveCoreView) {
    view.logger.log(
        0,
        "LiveCoreView new OID:${view.oid},roomId:${view.liveId}"
    )
    view.layoutMixStreamLayer = MixStreamLayerView(view.context, view.liveId)
    view.layoutMixStreamLayer.id = View.generateViewId()
    view.addView(view.layoutMixStreamLayer, createFullScreenParams(view))
    view.layoutBackgroundWidgetsLayer = TemplateView(view.context, view.liveId)
    view.layoutBackgroundWidgetsLayer.id = View.generateViewId()
    view.addView(
        view.layoutBackgroundWidgetsLayer,
        createFullScreenParams(view)
    )
    view.layoutMultiStreamLayer = TemplateView(view.context, view.liveId)
    view.layoutMultiStreamLayer.id = View.generateViewId()
    view.addView(view.layoutMultiStreamLayer, createFullScreenParams(view))
    view.layoutForegroundWidgetsLayer = TemplateView(view.context, view.liveId)
    view.layoutForegroundWidgetsLayer.id = View.generateViewId()
    view.addView(
        view.layoutForegroundWidgetsLayer,
        createFullScreenParams(view)
    )
    view.layoutBattleWidgetsLayerLayer = BattleWidgetsLayerView(view.context, view.liveId)
    view.layoutBattleWidgetsLayerLayer.id = View.generateViewId()
    view.addView(
        view.layoutBattleWidgetsLayerLayer,
        createFullScreenParams(view)
    )
}

/**
 * The collecting job is cancelled before the observers are removed, so no flow callback runs
 * against a half-unbound view; remote rendering is detached. The battle listener is only looked up
 * when liveId is set, because getStore creates a store for any id it is given.
 */
internal fun unbindLiveData(view: LiveCoreView) {
    view.logger.log(
        0,
        "unsubscribeDataAfterEnterRoom new OID:${view.oid},liveId:${view.liveId}"
    )
    // The job is only cancelled, not set to null.
    view.subscribeStateAfterEnterRoomJob?.cancel()
    releaseRemoteVideoViews(view)
    // The observer field is set to null afterwards in every case, so a second unbind neither
    // removes the observer again nor needs it.
    if (view.liveCoreViewImplObserver != null) {
        TUIRoomEngine.sharedInstance().removeObserver(view.liveCoreViewImplObserver)
    }
    view.liveCoreViewImplObserver = null
    if (view.liveId.isNotEmpty()) {
        val battleStore = getStore<BattleStore>(view.liveId)
        if (view.battleListenerImpl != null) {
            battleStore.removeBattleListener(view.battleListenerImpl!!)
        }
        // Clearing the listener stops a repeated unbind from removing it from the store a second
        // time.
        view.battleListenerImpl = null
    }
}

/**
 * Removes the foreground widget keyed by the seat's liveID and index. The view is removed only
 * while it is still a child of the foreground layer. The map entry is dropped either way, so the
 * next addForegroundWidgetsView for that key builds a new view. A null info looks up the key "".
 */
private fun removeForegroundWidgetsView(view: LiveCoreView, info: SeatInfo?) {
    view.logger.log(0, "oid:${view.oid}, removeForegroundWidgetsView:region" + info)
    val foregroundView = view.foregroundViewMap[buildSeatKey(info)]
    if (foregroundView != null && view.layoutForegroundWidgetsLayer.indexOfChild(foregroundView) >= 0) {
        view.layoutForegroundWidgetsLayer.removeView(foregroundView)
    }
    view.foregroundViewMap.remove(buildSeatKey(info))
}

/**
 * collect suspends for as long as the job runs. Every new current live makes its owner the
 * mix-stream user, then LiveInfoCollector subscribes the view to the live once it is this view's
 * live, and unbinds it when the live is left.
 */
internal suspend fun collectCurrentLive(view: LiveCoreView) {
    view.logger.log(0, "oid:${view.oid}, onCurrentLiveInfoChanged start")
    val liveListStore = getStore<LiveListStore>(view.liveId)
    val currentLiveFlow = liveListStore.liveState.currentLive
    // One collector is created before collecting starts and is reused for every emitted live.
    val liveInfoCollector = LiveInfoCollector(view, liveListStore)
    currentLiveFlow.collect { currentLive ->
        view.logger.log(
            0,
            "oid:${view.oid}, onCurrentLiveInfoChanged currentLive:$currentLive"
        )
        val mixStreamUserId = currentLive.liveOwner.userID
        view.logger.log(
            0,
            "oid:${view.oid}, onCurrentLiveInfoChanged mixStreamUserId:$mixStreamUserId"
        )
        // The owner's user id is set on the mix-stream layer before the collector sees the new
        // live.
        view.layoutMixStreamLayer.mixStreamUserId = mixStreamUserId
        liveInfoCollector.emit(currentLive)
    }
}

/**
 * For each camera status, a new LocalPreviewSeatCollector receives it. Then, if the camera is not
 * ON and this user owns the current live, the local main stream video is muted in the engine.
 * Audience members and co-guests do not mute in this branch.
 */
internal suspend fun collectCameraStatus(view: LiveCoreView) {
    view.logger.log(0, "oid:${view.oid}, onCameraStatusChanged start")
    val deviceStore = getStore<DeviceStore>(view.liveId)
    val cameraStatusFlow = deviceStore.deviceState.cameraStatus
    val liveListStore = getStore<LiveListStore>(view.liveId)
    cameraStatusFlow.collect { cameraStatus ->
        view.logger.log(
            0,
            "oid:${view.oid}, onCameraStatusChanged cameraStatus:$cameraStatus"
        )
        LocalPreviewSeatCollector(view, liveListStore).emit(cameraStatus)
        if (cameraStatus != DeviceStatus.ON) {
            view.logger.log(
                0,
                "oid:${view.oid}, onCameraStatusChanged cameraStatus ！= DeviceStatus.ON"
            )
            // The owner is read from the current value of the live list state at the moment of the
            // emission, not from a collected flow.
            if (liveListStore.liveState.currentLive.value.liveOwner.userID == TUIRoomEngine.getSelfInfo().userId) {
                TUIRoomEngine.sharedInstance().muteLocalVideo(
                    TUIRoomDefine.StreamSource.MAIN
                )
            }
        }
    }
}

/**
 * Only the seat list flow is collected. The canvas is read as it stands at each emission, so a
 * canvas change with no new seat list does not run updateSeatLayout.
 */
internal suspend fun collectSeatList(view: LiveCoreView) {
    view.logger.log(0, "oid:${view.oid}, onSeatListChanged liveId:${view.liveId}")
    val liveSeatStore = getStore<LiveSeatStore>(view.liveId)
    val seatListFlow = liveSeatStore.liveSeatState.seatList
    seatListFlow.collect { seatList ->
        val seatLayout = SeatLayout(liveSeatStore.liveSeatState.canvas.value, seatList)
        updateSeatLayout(view, seatLayout)
    }
}

/**
 * Builds a seat's foreground widget once per key; a second call for the same liveID and index only
 * logs. When a video view adapter is set, a seat whose liveID equals this view's liveId gets a
 * co-guest view, and a seat from another live gets a co-host view. The adapter's view fills the
 * widget. Example: with liveId "L1", a seat whose liveID is "L2" gets createCoHostView.
 */
private fun addForegroundWidgetsView(view: LiveCoreView, info: SeatInfo) {
    view.logger.log(0, "oid:${view.oid}, addBackgroundWidgetsView:region$info")
    var foregroundView = view.foregroundViewMap[buildSeatKey(info)]
    if (foregroundView == null) {
        foregroundView = ForegroundSeatView(view.context)
        if (view.videoViewAdapter != null) {
            var targetSeatView: View? = null
            if (info.userInfo.liveID == view.liveId) {
                view.logger.log(0, "oid:${view.oid}, createCoGuestView FOREGROUND:userInfo$info")
                targetSeatView = view.videoViewAdapter?.createCoGuestView(
                    LiveInfoMapper.toSeatFullInfo(info), ViewLayer.FOREGROUND
                )
                if (targetSeatView != null) {
                    foregroundView.logger.log(
                        0,
                        "addCoGuestView OID:${foregroundView.oid} view:$targetSeatView seatInfo:$info"
                    )
                    foregroundView.addView(
                        targetSeatView,
                        FrameLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            } else {
                view.logger.log(0, "oid:${view.oid}, createCoHostView FOREGROUND:userInfo$info")
                targetSeatView = view.videoViewAdapter?.createCoHostView(
                    LiveInfoMapper.toSeatFullInfo(info), ViewLayer.FOREGROUND
                )
                if (targetSeatView != null) {
                    foregroundView.logger.log(
                        0,
                        "addCoHostView OID:${foregroundView.oid} view:$targetSeatView userInfo:$info"
                    )
                    foregroundView.addView(
                        targetSeatView,
                        FrameLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }
        // The key is stored before the view joins the layer, so the remove functions and
        // onBattleStart can find it by seat key.
        view.foregroundViewMap[buildSeatKey(info)] = foregroundView
        // The tag holds the SeatInfo this widget was built for; updateSeatLayout and
        // addSeatRegionView set the same kind of tag on video views.
        foregroundView.tag = info
        // Elevation orders sibling widgets within the layer. With a baseline of 10, a seat of
        // zorder 2 sits at 12, above a seat of zorder 1 at 11.
        foregroundView.elevation = view.elevationBaseline + info.region.zorder
        view.layoutForegroundWidgetsLayer.addView(foregroundView)
    } else {
        view.logger.log(
            0,
            "oid:${view.oid}, addForegroundWidgetsView foregroundView has been added to foregroundViewMap. :foregroundView$foregroundView"
        )
    }
}

/**
 * Builds one new seat in drawing order: background widget, then video, then foreground widget. The
 * video view goes to the local preview when the seat user is this user, and to the remote camera
 * stream when the user id is non-empty. An empty seat gets a placeholder that is not bound to the
 * engine.
 */
private fun addSeatRegionView(view: LiveCoreView, seat: SeatInfo) {
    view.logger.log(0, "oid:${view.oid}, addSeatRegionView:region$seat")
    addBackgroundWidgetsView(view, seat)
    view.logger.log(0, "oid:${view.oid}, addVideoView:region$seat")
    val tuiVideoView = createTUIVideoView(view, seat.userInfo.userID, seat)
    if (TUIRoomEngineImpl.getSelfInfo().userId == seat.userInfo.userID) {
        TUIRoomEngine.sharedInstance().setLocalVideoView(tuiVideoView)
    } else if (!TextUtils.isEmpty(seat.userInfo.userID)) {
        TUIRoomEngine.sharedInstance().setRemoteVideoView(
            seat.userInfo.userID,
            TUIRoomDefine.VideoStreamType.CAMERA_STREAM, tuiVideoView
        )
    }
    // createTUIVideoView can return a cached view that is already in this layer. Adding it again
    // would throw, because ViewGroup.addView rejects a child that already has a parent. A cached
    // view that is already in the layer keeps its old tag.
    if (tuiVideoView.parent !== view.layoutMultiStreamLayer) {
        tuiVideoView.tag = seat
        view.layoutMultiStreamLayer.addView(tuiVideoView)
    }
    addForegroundWidgetsView(view, seat)
}

/**
 * Diffs the new seat list against lastSeatLayout. Seats are matched by index, liveID and user.
 * Unmatched old seats are torn down, unmatched new seats are built, and matched seats that
 * differ are rebuilt. Example: old [A@0, B@1] and new [A@0, C@1] from the same live means B's
 * seat is removed and C's added, so B's video view leaves the layer and C gets its own.
 */
internal fun updateSeatLayout(view: LiveCoreView, seatLayout: SeatLayout) {
    // The constraints of all five layers are rewritten only when the full-screen state changes,
    // not on every seat list. After addLayoutLayers the flag is true, so the first layout without
    // a matching region applies the aspect ratio.
    val currentIsFullScreen = seatLayout.hasMatchingRegion()
    view.logger.log(
        0,
        "oid:${view.oid}, isFullScreenLayout:${view.isFullScreenLayout}, currentIsFullScreen:$currentIsFullScreen"
    )
    if (view.isFullScreenLayout != currentIsFullScreen) {
        applyAspectRatio(view, view.layoutMixStreamLayer, seatLayout)
        applyAspectRatio(view, view.layoutBackgroundWidgetsLayer, seatLayout)
        applyAspectRatio(view, view.layoutMultiStreamLayer, seatLayout)
        applyAspectRatio(view, view.layoutForegroundWidgetsLayer, seatLayout)
        applyAspectRatio(view, view.layoutBattleWidgetsLayerLayer, seatLayout)
        view.requestLayout()
        view.isFullScreenLayout = currentIsFullScreen
    }
    // Only the background, video and foreground layers get the template. The mix-stream and battle
    // layers keep their own sizing.
    view.layoutBackgroundWidgetsLayer.template = seatLayout
    view.layoutMultiStreamLayer.template = seatLayout
    view.layoutForegroundWidgetsLayer.template = seatLayout
    view.logger.log(
        0,
        "oid:${view.oid}, updateSeatLayout,lastSeatLayout:${view.lastSeatLayout},newSeatLayout:$seatLayout"
    )
    // Removal pass. An old seat stays only if a new seat has the same index, liveID and userID;
    // every other old seat loses its background widget, video view and foreground widget.
    if (view.lastSeatLayout?.seatList != null) {
        for (seat in view.lastSeatLayout?.seatList ?: emptyList()) {
            var needRemove = true
            for (newSeat in seatLayout.seatList) {
                if (newSeat.index == seat.index
                    && newSeat.userInfo.liveID == seat.userInfo.liveID && newSeat.userInfo.userID == seat.userInfo.userID) {
                    needRemove = false
                    break
                }
            }
            if (needRemove) {
                view.logger.log(0, "oid:${view.oid}, removeSeatRegionView:region$seat")
                removeBackgroundWidgetsView(
                    view,
                    seat
                )
                view.logger.log(0, "oid:${view.oid}, removeVideoView:region$seat")
                // Empty seats were cached as placeholders by seat key and user seats by user id,
                // so the removal has to look in the same map that createTUIVideoView used for that
                // seat.
                if (TextUtils.isEmpty(seat.userInfo.userID)) {
                    val placeholderView =
                        view.videoPlaceHolderMap[buildSeatKey(seat)]
                    if (placeholderView != null && view.layoutMultiStreamLayer.indexOfChild(
                            placeholderView
                        ) >= 0
                    ) {
                        view.layoutMultiStreamLayer.removeView(placeholderView)
                    }
                    view.videoPlaceHolderMap.remove(buildSeatKey(seat))
                } else {
                    val videoView =
                        view.tuiVideoViewMap[seat.userInfo.userID]
                    if (videoView != null && view.layoutMultiStreamLayer.indexOfChild(
                            videoView
                        ) >= 0
                    ) {
                        view.layoutMultiStreamLayer.removeView(videoView)
                    }
                    // Dropping the entry means a later seat for this user gets a new TUIVideoView
                    // instead of the detached one.
                    view.tuiVideoViewMap.remove(seat.userInfo.userID)
                }
                removeForegroundWidgetsView(
                    view,
                    seat
                )
            }
        }
    }
    // Add-or-update pass. With no previous layout, every seat is built new. Otherwise a new seat
    // with no match on index, liveID and userID is built, and a matched seat that is not equal to
    // its old copy has its widgets rebuilt and its video rebound. Because the matching fields
    // include the user, such a change keeps the same user at the same index while other fields
    // differ, such as region or zorder.
    for (newSeat in seatLayout.seatList) {
        var oldSeat: SeatInfo? = null
        if (view.lastSeatLayout != null && view.lastSeatLayout?.seatList != null) {
            for (seat in view.lastSeatLayout?.seatList ?: emptyList()) {
                if (seat.index == newSeat.index
                    && seat.userInfo.liveID == newSeat.userInfo.liveID && seat.userInfo.userID == newSeat.userInfo.userID) {
                    oldSeat = seat
                    break
                }
            }
            view.logger.log(
                0,
                "oid:${view.oid}, updateSeatLayout oldRegion:$oldSeat,newRegion:$newSeat,isSame:${oldSeat == newSeat}"
            )
            if (oldSeat == null) {
                addSeatRegionView(view, newSeat)
            } else if (oldSeat != newSeat) {
                view.logger.log(
                    0,
                    "oid:${view.oid}, updateSeatRegionView:oldRegion$oldSeat,newRegion:$newSeat"
                )
                view.logger.log(
                    0,
                    "oid:${view.oid}, updateBackgroundWidgetsView:region$oldSeat,newRegion:$newSeat"
                )
                // Removing first is required. addBackgroundWidgetsView does nothing when the key
                // exists, and old and new seats share the key because both have the same liveID
                // and index.
                removeBackgroundWidgetsView(
                    view,
                    oldSeat
                )
                addBackgroundWidgetsView(view, newSeat)
                view.logger.log(
                    0,
                    "oid:${view.oid}, updateVideoView:oldSeatInfo$oldSeat,newSeatInfo:$newSeat"
                )
                // A placeholder cached under the old seat key is reused first. Otherwise the view
                // is looked up or created by user id; with null seat info, an empty user id caches
                // the view under the key "".
                var videoView =
                    view.videoPlaceHolderMap[buildSeatKey(oldSeat)] as TUIVideoView?
                if (videoView == null) {
                    videoView = createTUIVideoView(view, newSeat.userInfo.userID, null)
                }
                // The engine is given the chosen view again, so this user's video renders into it:
                // local preview for this user, remote camera stream for anyone else.
                if (TUIRoomEngineImpl.getSelfInfo().userId == newSeat.userInfo.userID) {
                    TUIRoomEngine.sharedInstance().setLocalVideoView(videoView)
                } else {
                    TUIRoomEngine.sharedInstance().setRemoteVideoView(
                        newSeat.userInfo.userID,
                        TUIRoomDefine.VideoStreamType.CAMERA_STREAM, videoView
                    )
                }
                view.tuiVideoViewMap[newSeat.userInfo.userID] = videoView
                // Only a change in position or size updates the video view's tag to the new seat
                // and asks the layer to lay out again. A change in zorder alone leaves the video
                // view as it is, though the widgets above were rebuilt with the new elevation.
                if (oldSeat.region.w != newSeat.region.w
                    || oldSeat.region.h != newSeat.region.h
                    || oldSeat.region.x != newSeat.region.x
                    || oldSeat.region.y != newSeat.region.y
                ) {
                    var tuiVideoView =
                        view.videoPlaceHolderMap[buildSeatKey(oldSeat)] as TUIVideoView?
                    if (tuiVideoView == null) {
                        tuiVideoView =
                            view.tuiVideoViewMap[oldSeat.userInfo.userID]
                    }
                    if (tuiVideoView != null) {
                        tuiVideoView.tag = newSeat
                        view.layoutMultiStreamLayer.requestLayout()
                    }
                }
                view.logger.log(
                    0,
                    "oid:${view.oid}, updateForegroundWidgetsView:region$oldSeat,newRegion:$newSeat"
                )
                removeForegroundWidgetsView(
                    view,
                    oldSeat
                )
                // Same order as the background: remove the old widget, then build it fresh for the
                // new seat.
                addForegroundWidgetsView(view, newSeat)
            }
        } else {
            addSeatRegionView(view, newSeat)
        }
    }
    // The layout is saved before the battle check, so onBattleStart finds seats in place when the
    // check replays it.
    view.lastSeatLayout = seatLayout
    val battleStore = getStore<BattleStore>(view.liveId)
    val battleUserList = battleStore.battleState.battleUsers
    // Replays a battle that onBattleStart deferred while no seats existed. The first battle user
    // is the inviter and the rest are invitees. For example, battle users [A, B, C] give inviter A
    // and invitees [B, C]; a single battle user does not trigger the replay.
    if (battleUserList.value.size > 1 && view.isBattleStartedWaitingSEI) {
        view.isBattleStartedWaitingSEI = false
        onBattleStart(view, battleUserList.value[0], battleUserList.value.subList(1, battleUserList.value.size))
    }
}

/**
 * Mirrors removeForegroundWidgetsView for the background layer: the view is removed only while it
 * is a child of the layer, and the map entry is always dropped.
 */
private fun removeBackgroundWidgetsView(view: LiveCoreView, info: SeatInfo?) {
    view.logger.log(0, "oid:${view.oid}, removeBackgroundWidgetsView:region$info")
    val backgroundView = view.backgroundViewMap[buildSeatKey(info)]
    if (backgroundView != null
        && view.layoutBackgroundWidgetsLayer.indexOfChild(backgroundView) >= 0
    ) {
        view.layoutBackgroundWidgetsLayer.removeView(backgroundView)
    }
    view.backgroundViewMap.remove(buildSeatKey(info))
}

/**
 * Mirrors addForegroundWidgetsView for the background layer. BackgroundSeatView receives the
 * SeatInfo at construction and again when an adapter view is attached. The widget is built only
 * once per key: co-guest view for this live's seats, co-host view for other lives' seats.
 */
private fun addBackgroundWidgetsView(view: LiveCoreView, seatInfo: SeatInfo) {
    view.logger.log(0, "oid:${view.oid}, addBackgroundWidgetsView:region$seatInfo")
    var backgroundView = view.backgroundViewMap[buildSeatKey(seatInfo)]
    if (backgroundView == null) {
        backgroundView = BackgroundSeatView(
            view.context, view.liveId, seatInfo
        )
        if (view.videoViewAdapter != null) {
            var seatView: View? = null
            if (seatInfo.userInfo.liveID.equals(view.liveId)) {
                view.logger.log(0, "oid:${view.oid}, createCoGuestView BACKGROUND userInfo:$seatInfo")
                seatView = view.videoViewAdapter?.createCoGuestView(
                    LiveInfoMapper.toSeatFullInfo(seatInfo), ViewLayer.BACKGROUND)
                if (seatView != null) {
                    backgroundView.logger.log(
                        0,
                        "addCoGuestView OID:${backgroundView.oid} view:$seatView userInfo:$seatInfo"
                    )
                    backgroundView.seatInfo = seatInfo
                    backgroundView.addView(
                        seatView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            } else {
                view.logger.log(0, "oid:${view.oid}, createCoHostView BACKGROUND userInfo:$seatInfo")
                seatView = view.videoViewAdapter?.createCoHostView(
                    LiveInfoMapper.toSeatFullInfo(seatInfo), ViewLayer.BACKGROUND)
                if (seatView != null) {
                    backgroundView.logger.log(
                        0,
                        "addCoHostView OID:${backgroundView.oid} view:$seatView userInfo:$seatInfo"
                    )
                    backgroundView.seatInfo = seatInfo
                    backgroundView.addView(
                        seatView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }
        view.backgroundViewMap[buildSeatKey(seatInfo)] = backgroundView
        backgroundView.tag = seatInfo
        backgroundView.elevation = view.elevationBaseline + seatInfo.region.zorder
        view.layoutBackgroundWidgetsLayer.addView(backgroundView)
    } else {
        view.logger.log(
            0,
            "oid:${view.oid}, addBackgroundWidgetsView backgroundView has been added to mBackgroundViewMap. :backgroundView$backgroundView"
        )
    }
}

/**
 * Example: liveID "L1" and index 2 give "L1_2". The key holds no user, so a seat changing its user
 * at the same index keeps the same widget key, while equal indices in different lives stay apart.
 */
private fun buildSeatKey(info: SeatInfo?): String {
    return if (info == null) "" else info.userInfo.liveID + "_" + info.index
}

/**
 * Get-or-create with two caches. With an empty user id, the view is cached by seat key in the
 * placeholder map, one for each empty seat. Otherwise it is cached by user id, so a user keeps a
 * single TUIVideoView however often the seats change.
 */
internal fun createTUIVideoView(view: LiveCoreView, userId: String, info: SeatInfo?): TUIVideoView {
    view.logger.log(
        0,
        "oid:${view.oid}, createTUIVideoViewByUserId userId:$userId,seatInfo:$info"
    )
    return if (TextUtils.isEmpty(userId)) {
        var videoView =
            view.videoPlaceHolderMap[buildSeatKey(info)]
        if (videoView == null) {
            videoView = TUIVideoView(view.context)
            view.videoPlaceHolderMap[buildSeatKey(info)] = videoView
        }
        videoView
    } else {
        var videoView =
            view.tuiVideoViewMap[userId]
        if (videoView == null) {
            videoView = TUIVideoView(view.context)
            view.tuiVideoViewMap[userId] = videoView
        }
        videoView
    }
}

/**
 * Attaches battle views and a battle container. If the seat store has no seats yet, it only sets
 * isBattleStartedWaitingSEI and returns, and updateSeatLayout calls it again later. Battle views
 * are built for each connected co-host, found through the seat that co-host occupies; the inviter
 * and invitees feed only the size check.
 */
internal fun onBattleStart(view: LiveCoreView, inviter: SeatUserInfo, invitees: List<SeatUserInfo>) {
    view.logger.log(0, "oid:${view.oid}, onBattleStart")
    val liveSeatStore = getStore<LiveSeatStore>(view.liveId)
    val coHostStore = getStore<CoHostStore>(view.liveId)
    val battleUserList = listOf(inviter) + invitees
    if (liveSeatStore.liveSeatState.seatList.value.isEmpty()) {
        view.isBattleStartedWaitingSEI = true
        return
    }
    if (view.videoViewAdapter != null) {
        if (battleUserList.isEmpty()) {
            view.logger.log(
                1, "oid:${view.oid}, onBattleStart battleUserList is null"
            )
            return
        }
        // For each connected co-host, the seat is looked up by user id and the foreground widget
        // by seat key. A co-host without a seat or widget, or an adapter that returns no view, is
        // only logged.
        for (info in coHostStore.coHostState.connected.value) {
            val seat = liveSeatStore.findSeatByUserId(info.userID)
            val foregroundView = view.foregroundViewMap[buildSeatKey(seat)]
            view.logger.log(0, "oid:${view.oid}, createBattleView battleUser:$info")
            val battleUser = TUILiveBattleManager.BattleUser()
            battleUser.roomId = info.liveID
            battleUser.userId = info.userID
            battleUser.userName = info.userName
            battleUser.avatarUrl = info.avatarURL
            val battleView = view.videoViewAdapter?.createBattleView(battleUser)
            if (foregroundView != null && battleView != null) {
                foregroundView.logger.log(
                    0,
                    "addBattleView OID:${foregroundView.oid} view:$battleView userInfo:$battleUser"
                )
                // hostRef points to the battle view this widget got last time. If that view is
                // still a child of the widget, it is removed first, so a repeated battle start
                // replaces it instead of stacking a second one.
                if (foregroundView.hostRef?.get() != null && foregroundView.hostRef?.get()?.parent != null) {
                    if (foregroundView.hostRef?.get()?.parent == foregroundView) {
                        foregroundView.removeView(foregroundView.hostRef?.get())
                    }
                }
                foregroundView.battleUser = battleUser
                foregroundView.hostRef = WeakReference(battleView)
                foregroundView.addView(
                    battleView,
                    FrameLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
            } else {
                view.logger.log(
                    0, "oid:${view.oid}, createBattleView battleUser:"
                            + info + ",foregroundView:#" + foregroundView + ",battleView#" + battleView
                )
            }
        }
        view.logger.log(
            0, "oid:${view.oid}, createBattleContainerView"
        )
        // Clearing the battle layer first leaves at most one container, sized to the bounding box
        // of all seats.
        val fillScreenView = view.videoViewAdapter?.createBattleContainerView()
        if (fillScreenView != null) {
            val seatList = liveSeatStore.liveSeatState.seatList.value
            val seatLayout = SeatLayout(
                liveSeatStore.liveSeatState.canvas.value,
                seatList
            )
            val layoutBattleWidgetsLayerLayer =
                view.layoutBattleWidgetsLayerLayer
            layoutBattleWidgetsLayerLayer.removeAllViews()
            // Bounding box of all seat regions in canvas coordinates
            val unionRect = Rect()
            // Left and top start at Int.MAX_VALUE and right and bottom at 0, so the first seat
            // sets all four edges and each further seat can only widen the box.
            unionRect.left = Int.MAX_VALUE
            unionRect.top = Int.MAX_VALUE
            unionRect.right = 0
            unionRect.bottom = 0
            for (seatInfo in seatList) {
                unionRect.left = min(unionRect.left, seatInfo.region.x)
                unionRect.top = min(unionRect.top, seatInfo.region.y)
                unionRect.right = max(unionRect.right, seatInfo.region.x + seatInfo.region.w)
                unionRect.bottom = max(unionRect.bottom, seatInfo.region.y + seatInfo.region.h)
            }
            val windowWidth = layoutBattleWidgetsLayerLayer.parentWidth
            // One width-based scale is used on both axes, which keeps the canvas aspect. Example:
            // canvas width 720 and parent width 1080 give 1.5. A union of x 0..720 and y 200..840
            // then becomes left 0, top 300, width 1080, height 960.
            val scaleFactorW = (windowWidth.toFloat() / seatLayout.canvas.w)
            val battleWidth = (unionRect.width() * scaleFactorW).toInt()
            val battleHeight =
                (unionRect.height() * scaleFactorW).toInt()
            val left = (unionRect.left * scaleFactorW).toInt()
            val top = (unionRect.top * scaleFactorW).toInt()
            val layoutParams = FrameLayout.LayoutParams(battleWidth, battleHeight)
            layoutParams.topMargin = top
            layoutParams.leftMargin = left
            layoutBattleWidgetsLayerLayer.logger.log(
                0,
                "addFillScreenView OID:${layoutBattleWidgetsLayerLayer.oid} l:${layoutParams.leftMargin},t:" +
                        "${layoutParams.topMargin},w:${layoutParams.width},h:${layoutParams.height}"
            )
            layoutBattleWidgetsLayerLayer.addView(
                fillScreenView,
                layoutParams
            )
        }
    }
}

/**
 * Detaches remote rendering by passing a null view: first for the mix-stream user, if one is set,
 * then for each cached user except this user. The maps keep their views, and the local preview is
 * not touched.
 */
internal fun releaseRemoteVideoViews(view: LiveCoreView) {
    val mixStreamUserId = view.layoutMixStreamLayer.mixStreamUserId
    if (!TextUtils.isEmpty(mixStreamUserId)) {
        TUIRoomEngine.sharedInstance().setRemoteVideoView(
            mixStreamUserId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM, null
        )
    }
    if (!view.tuiVideoViewMap.isEmpty()) {
        for (userId in view.tuiVideoViewMap.keys) {
            if (userId != TUIRoomEngine.getSelfInfo().userId) {
                TUIRoomEngine.sharedInstance().setRemoteVideoView(
                    userId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM, null
                )
            }
        }
    }
}

/**
 * Starts or stops a remote user's camera stream; calls for this user's own id do nothing. A user
 * id containing "_feedback_" renders into the mix-stream layer's video view, becomes the
 * mix-stream user and has its audio unmuted. Any other user renders into its cached or new
 * per-user view. Stopping leaves the view binding in place.
 */
internal fun updateRemoteVideoPlayback(
    view: LiveCoreView,
    userId: String,
    streamType: TUIRoomDefine.VideoStreamType,
    shouldPlay: Boolean
) {
    val isFeedback = userId.contains("_feedback_")
    if (userId != TUIRoomEngine.getSelfInfo().userId) {
        if (shouldPlay) {
            if (!isFeedback) {
                var tuiVideoView =
                    view.tuiVideoViewMap[userId]
                if (tuiVideoView == null) {
                    // The seat info is null here, so a non-empty user id caches the view by user
                    // id, where a later addSeatRegionView for the same user finds it.
                    tuiVideoView = createTUIVideoView(view, userId, null)
                }
                TUIRoomEngine.sharedInstance().setRemoteVideoView(
                    userId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM, tuiVideoView
                )
            } else {
                TUIRoomEngine.sharedInstance().setRemoteVideoView(
                    userId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM, view.layoutMixStreamLayer.getTUIVideoView()
                )
                view.layoutMixStreamLayer.mixStreamUserId = userId
                TUIRoomEngine.sharedInstance().muteRemoteAudioStream(
                    userId, false
                )
            }
            TUIRoomEngine.sharedInstance().startPlayRemoteVideo(
                userId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM, LivePlayCallback(view)
            )
        } else {
            TUIRoomEngine.sharedInstance().stopPlayRemoteVideo(userId, TUIRoomDefine.VideoStreamType.CAMERA_STREAM)
        }
    }
}

// Global stores are singletons; per-live stores are created once per liveId and type.
private inline fun <reified T> getStore(liveId: String): T {
    val storeManager = StoreManager.instance
    // The match uses the class name of the reified type. AudioEffectStore, BaseBeautyStore,
    // DeviceStore and LiveListStore map to single shared instances, and liveId is ignored for
    // them.
    return when (T::class.java.name) {
        AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as T
        BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as T
        DeviceStore::class.java.name -> DeviceStoreImpl.instance as T
        LiveListStore::class.java.name -> LiveListStoreImpl.instance as T
        else -> {
            // The map for each live and the store under each type are created on first request and
            // reused after that; a type not listed below throws.
            val liveStores = storeManager.stores.getOrPut(liveId) { ConcurrentHashMap() }
            val key = T::class.java.name
            liveStores.getOrPut(key) {
                when (key) {
                    BarrageStore::class.java.name -> LiveBarrageStore(liveId)
                    BattleStore::class.java.name -> BattleStoreImpl(liveId)
                    CoGuestStore::class.java.name -> CoGuestStoreImpl(liveId)
                    CoHostStore::class.java.name -> CoHostStoreImpl(liveId)
                    GiftStore::class.java.name -> GiftStoreImpl(liveId)
                    LikeStore::class.java.name -> LikeStoreImpl(liveId)
                    LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveId)
                    LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveId)
                    else -> throw Exception("type is not supported")
                }
            } as T
        }
    }
}
