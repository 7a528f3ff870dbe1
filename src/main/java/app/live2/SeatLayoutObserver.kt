/*
 * Turns engine seat-layout events into the live seat store's canvas and seat-list flows. A layout
 * is applied only when its roomID equals the store's liveID and the store's isValidLayout()
 * returns false. It is then logged in full, the canvas flow is set from the layout's width, height
 * and template ID, and every engine seat is converted before the whole list is published.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.RegionInfo
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

internal class SeatLayoutObserver(private val store: LiveSeatStoreImpl) : TUILiveLayoutManager.Observer() {

    override fun onSeatLayoutChanged(roomID: String, layout: TUILiveLayoutManager.SeatLayout) {
        // Events for any other room are dropped before any logging happens.
        if (roomID != store.liveID) return

        if (store.isValidLayout()) return

        // A null seatList prints as null in this log line rather than as a bracketed list.
        store.logger.log(
            0, "onSeatLayoutChanged:roomID$roomID, layout${buildString {
                append("SeatLayout{")
                append("templateId=").append(layout.templateId).append(", ")
                append("canvasWidth=").append(layout.canvasWidth).append(", ")
                append("canvasHeight=").append(layout.canvasHeight).append(", ")
                append("seatList=")
                if (layout.seatList != null) {
                    append("[")
                    for ((i, fullInfo) in layout.seatList.withIndex()) {
                        if (i > 0) append(", ")
                        append(
                            "SeatFullInfo{roomId='${fullInfo.roomId}', seatIndex=${fullInfo.seatIndex}" +
                                ", isSeatLocked=${fullInfo.isSeatLocked}, userId='${fullInfo.userId}'" +
                                ", userName='${fullInfo.userName}', userAvatar='${fullInfo.userAvatar}'" +
                                ", userMicrophoneStatus=${fullInfo.userMicrophoneStatus}" +
                                ", userCameraStatus=${fullInfo.userCameraStatus}" +
                                ", userSuspendStatus=${fullInfo.userSuspendStatus}, x=${fullInfo.x}, y=${fullInfo.y}" +
                                ", width=${fullInfo.width}, height=${fullInfo.height}, zorder=${fullInfo.zorder}}"
                        )
                    }
                    append("]")
                } else {
                    append("null")
                }
                append("}")
            }}"
        )

        store.canvasFlow.value = LiveCanvas(
            layout.canvasWidth,
            layout.canvasHeight,
            layout.templateId
        )

        // Seats map one to one and keep their list order. A device reads ON only when its status
        // is OPENED, and permission to open is withheld only for CLOSED_BY_ADMIN. For example, a
        // microphone that is CLOSED_BY_ADMIN gives OFF with allowOpenMicrophone false, while any
        // other non-open status gives OFF with allowOpenMicrophone true.
        val updatedSeatList = ArrayList<SeatInfo>(layout.seatList.size).also { list -> layout.seatList.forEach { list.add(
            SeatInfo(
                userInfo = SeatUserInfo(
                    userID = it.userId,
                    userName = it.userName,
                    avatarURL = it.userAvatar,
                    liveID = it.roomId,
                    microphoneStatus = if (it.userMicrophoneStatus == TUIRoomDefine.DeviceStatus.OPENED)
                        DeviceStatus.ON else DeviceStatus.OFF,
                    cameraStatus = if (it.userCameraStatus == TUIRoomDefine.DeviceStatus.OPENED)
                        DeviceStatus.ON else DeviceStatus.OFF,
                    allowOpenCamera = it.userCameraStatus != TUIRoomDefine.DeviceStatus.CLOSED_BY_ADMIN,
                    allowOpenMicrophone = it.userMicrophoneStatus != TUIRoomDefine.DeviceStatus.CLOSED_BY_ADMIN
                ),
                region = RegionInfo(
                    x = it.x,
                    y = it.y,
                    w = it.width,
                    h = it.height,
                    zorder = it.zorder
                ),
                index = it.seatIndex,
                isLocked = it.isSeatLocked,
            )
        )
    } }
        // The list is replaced in one assignment, so collectors receive the complete new seat list
        // rather than per-seat changes.
        store.seatListFlow.value = updatedSeatList
    }
}
