/*
 * Converts live-room data between the engine's TUILiveListManager and TUIRoomDefine types and the
 * atomicxcore API types. The two toLiveInfo overloads copy the same fields in opposite directions
 * and translate seat mode between FREE/APPLY and FREE_TO_TAKE/APPLY_TO_TAKE. toSeatUserInfo and
 * toSeatFullInfo convert single seat occupants. The object keeps no state, so its functions can be
 * called in any order.
 */
package app.live

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import io.trtc.tuikit.atomicxcore.api.TakeSeatMode

internal object LiveInfoMapper {

    /**
     * Nullable engine strings become empty strings and a null category list becomes an empty list,
     * so these API fields never hold null; the positional true and emptyMap() fill the two
     * constructor parameters after totalViewerCount.
     */
    fun toLiveInfo(liveInfo: TUILiveListManager.LiveInfo): LiveInfo =
        LiveInfo(
            liveID = liveInfo.roomId ?: "",
            liveName = liveInfo.name ?: "",
            notice = liveInfo.notice ?: "",
            isMessageDisable = liveInfo.isMessageDisableForAllUser,
            isPublicVisible = liveInfo.isPublicVisible,
            isSeatEnabled = liveInfo.isSeatEnabled,
            keepOwnerOnSeat = liveInfo.keepOwnerOnSeat,
            maxSeatCount = liveInfo.maxSeatCount,
            seatMode = when (liveInfo.seatMode) {
                TUIRoomDefine.SeatMode.FREE_TO_TAKE -> TakeSeatMode.FREE
                TUIRoomDefine.SeatMode.APPLY_TO_TAKE -> TakeSeatMode.APPLY
            },
            seatLayoutTemplateID = liveInfo.seatLayoutTemplateId,
            coverURL = liveInfo.coverUrl ?: "",
            backgroundURL = liveInfo.backgroundUrl ?: "",
            categoryList = liveInfo.categoryList ?: emptyList(),
            activityStatus = liveInfo.activityStatus,
            liveOwner = LiveUserInfo().apply {
                userID = liveInfo.ownerId ?: ""
                userName = liveInfo.ownerName ?: ""
                avatarURL = liveInfo.ownerAvatarUrl ?: ""
            },
            createTime = liveInfo.createTime,
            totalViewerCount = liveInfo.viewCount,
            true,
            emptyMap(),
        )

    /**
     * The reverse direction copies values unchanged, with no null handling, and fills both the
     * flat fields and a nested RoomInfo.
     */
    fun toLiveInfo(liveInfo: LiveInfo): TUILiveListManager.LiveInfo =
        TUILiveListManager.LiveInfo().also {
            it.roomId = liveInfo.liveID
            it.name = liveInfo.liveName
            it.notice = liveInfo.notice
            it.isMessageDisableForAllUser = liveInfo.isMessageDisable
            it.isPublicVisible = liveInfo.isPublicVisible
            it.isSeatEnabled = liveInfo.isSeatEnabled
            it.keepOwnerOnSeat = liveInfo.keepOwnerOnSeat
            it.maxSeatCount = liveInfo.maxSeatCount
            it.seatMode = when (liveInfo.seatMode) {
                TakeSeatMode.FREE -> TUIRoomDefine.SeatMode.FREE_TO_TAKE
                TakeSeatMode.APPLY -> TUIRoomDefine.SeatMode.APPLY_TO_TAKE
            }
            it.seatLayoutTemplateId = liveInfo.seatLayoutTemplateID
            it.coverUrl = liveInfo.coverURL
            it.backgroundUrl = liveInfo.backgroundURL
            it.categoryList = liveInfo.categoryList
            it.activityStatus = liveInfo.activityStatus
            it.ownerId = liveInfo.liveOwner.userID
            it.ownerName = liveInfo.liveOwner.userName
            it.ownerAvatarUrl = liveInfo.liveOwner.avatarURL
            it.createTime = liveInfo.createTime
            it.viewCount = liveInfo.totalViewerCount
            // RoomInfo repeats the ID, owner, name, seat settings and create time so both views
            // agree; fields such as notice, cover, background, categories and view count are not
            // copied into it.
            it.roomInfo = TUIRoomDefine.RoomInfo().apply {
                roomId = liveInfo.liveID
                ownerId = liveInfo.liveOwner.userID
                ownerName = liveInfo.liveOwner.userName
                ownerAvatarUrl = liveInfo.liveOwner.avatarURL
                name = liveInfo.liveName
                isMessageDisableForAllUser = liveInfo.isMessageDisable
                isSeatEnabled = liveInfo.isSeatEnabled
                keepOwnerOnSeat = liveInfo.keepOwnerOnSeat
                maxSeatCount = liveInfo.maxSeatCount
                // This is the same seat-mode mapping as above, written as an if: any value other
                // than FREE becomes APPLY_TO_TAKE.
                seatMode = if (liveInfo.seatMode == TakeSeatMode.FREE) TUIRoomDefine.SeatMode.FREE_TO_TAKE else TUIRoomDefine.SeatMode.APPLY_TO_TAKE
                createTime = liveInfo.createTime
            }
        }


    /**
     * A null battle user gives a default SeatUserInfo(); otherwise the role is fixed to
     * GENERAL_USER and both device statuses are OFF.
     */
    fun toSeatUserInfo(user: TUILiveBattleManager.BattleUser?): SeatUserInfo =
        user?.let {
            SeatUserInfo(
                it.userId,
                it.userName,
                it.avatarUrl,
                Role.GENERAL_USER,
                it.roomId,
                DeviceStatus.OFF,
                true,
                DeviceStatus.OFF,
                true,
            )
        } ?: SeatUserInfo()

    fun toSeatFullInfo(data: SeatInfo): TUIRoomDefine.SeatFullInfo =
        TUIRoomDefine.SeatFullInfo().also {
            // The room ID comes from the seated user's liveID, not from a seat-level field.
            it.roomId = data.userInfo.liveID
            it.seatIndex = data.index
            it.isSeatLocked = data.isLocked
            it.userId = data.userInfo.userID
            it.userName = data.userInfo.userName
            it.userAvatar = data.userInfo.avatarURL
            // Only ON maps to OPENED; any other status, for example OFF, becomes CLOSED_BY_SELF.
            // The camera mapping below works the same way.
            it.userMicrophoneStatus =
                if (data.userInfo.microphoneStatus ==DeviceStatus.ON) TUIRoomDefine.DeviceStatus.OPENED else TUIRoomDefine.DeviceStatus.CLOSED_BY_SELF
            it.userCameraStatus =
                if (data.userInfo.cameraStatus == DeviceStatus.ON) TUIRoomDefine.DeviceStatus.OPENED else TUIRoomDefine.DeviceStatus.CLOSED_BY_SELF
            // SeatInfo carries no suspend state, so this is always NONE.
            it.userSuspendStatus = TUIRoomDefine.SuspendStatus.NONE
            // Region position, size and z-order copy one-to-one, with w and h renamed to width and
            // height.
            it.x = data.region.x
            it.y = data.region.y
            it.width = data.region.w
            it.height = data.region.h
            it.zorder = data.region.zorder
        }
}
