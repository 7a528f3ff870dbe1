/*
 * Packages a kick-off-seat event as a function over GuestListener, so one notifier instance can be
 * applied to each listener. Invoking it converts the room UserInfo to LiveUserInfo and reports the
 * seat index.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

internal class KickOffSeatNotifier(
    private val seatIndex: Int,
    private val userInfo: TUIRoomDefine.UserInfo
) : (GuestListener) -> Unit {
    override fun invoke(listener: GuestListener) {
        listener.onKickedOffSeat(
            seatIndex,
            LiveUserInfo(
                userInfo.userId,
                userInfo.userName,
                userInfo.avatarUrl
            )
        )
    }
}
