/*
 * Reacts to camera status changes of a LiveCoreView, logging every status. When the camera turns
 * on for a push view whose store has no current live ID, it installs a one-seat layout holding the
 * local user. This gives the preview a seat before a live exists; any other status or view type
 * leaves the layout untouched.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl

import io.trtc.tuikit.atomicxcore.api.CoreViewType
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.RegionInfo
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

import kotlinx.coroutines.flow.FlowCollector

class LocalPreviewSeatCollector(

    private val view: LiveCoreView,

    val liveStore: LiveListStore

) : FlowCollector<DeviceStatus> {

    override suspend fun emit(value: DeviceStatus) {

        view.logger.log(0, "oid:" + view.oid + ", onCameraStatusChanged cameraStatus:" + value + ",liveId:" + view.liveId + ",viewType:" + view.viewType)

        // Before any live is running, the pushing view shows the local user in a single full-canvas seat
        if (value == DeviceStatus.ON && view.viewType == CoreViewType.PUSH_VIEW && liveStore.liveState.currentLive.value.liveID.isEmpty()) {

            // Self info is read from the room engine at each qualifying emission.
            val selfInfo = TUIRoomEngineImpl.getSelfInfo()

            // The canvas is 720×1280, and the seat region starts at (0,0) with the same 720×1280
            // size, so seat index 0 fills the whole canvas. The live ID is built as "live_" plus
            // the user ID; for example, user abc gives live_abc.
            updateSeatLayout(view, SeatLayout(canvas = LiveCanvas(720, 1280, 0), seatList = mutableListOf(

                SeatInfo(

                    0,

                    false,

                    userInfo = SeatUserInfo(

                        userID = selfInfo.userId,

                        userName = selfInfo.userName,

                        avatarURL = selfInfo.avatarUrl,

                        liveID = "live_" + selfInfo.userId,

                        microphoneStatus = DeviceStatus.OFF,

                        cameraStatus = DeviceStatus.OFF

                    ), region = RegionInfo(0, 0, 720, 1280, 0)

                )

            )))

        }

    }

}
