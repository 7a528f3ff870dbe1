/*
 * Keeps the audience list and count for the store's live in step with room engine events, and
 * ignores any event whose room ID differs from the store's liveID. Join and leave events replace
 * the list with a new copy and then notify every store listener.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class RoomUserObserver(
    private val roomStore: LiveAudienceStoreImpl
) : TUIRoomObserver() {

    override fun onRemoteUserEnterRoom(roomID: String, userInfo: TUIRoomDefine.UserInfo) {
        if (roomID != roomStore.liveID) return
        // The room owner is never added to the audience list and gets no join notification.
        if (userInfo.userRole == TUIRoomDefine.Role.ROOM_OWNER) return
        val exists = roomStore.audienceList.value.any { it.userID == userInfo.userId }
        if (!exists) {
            val list = roomStore.audienceList.value.toMutableList()
            list.add(LiveUserInfo(userInfo.userId, userInfo.userName, userInfo.avatarUrl))
            roomStore.audienceList.value = list
        }
        // Listeners are notified even when the user was already in the list, so a repeated enter
        // event reaches them again.
        roomStore.listeners.forEach(AudienceJoinNotifier(userInfo))
    }

    override fun onRemoteUserLeaveRoom(roomID: String, userInfo: TUIRoomDefine.UserInfo) {
        if (roomID != roomStore.liveID) return
        val list = roomStore.audienceList.value.toMutableList()
        // Leaves are not filtered by role, and every entry the predicate accepts is removed. A
        // user who is not in the list still triggers the leave notification.
        list.removeAll(UserIdMatchPredicate(userInfo))
        roomStore.audienceList.value = list
        roomStore.listeners.forEach(AudienceLeftAction(userInfo))
    }

    override fun onRoomUserCountChanged(roomID: String, userCount: Int) {
        // A count of 0 stays 0 instead of becoming -1; for example, 5 becomes 4 and 1 becomes 0.
        if (roomID != roomStore.liveID) return
        // 人数中不计房主
        roomStore.audienceCount.value = if (userCount == 0) 0 else userCount - 1
    }

}
