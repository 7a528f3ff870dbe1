/*
 * Wraps a connection user as a callback that tells a co-host listener the user joined. The user
 * ID, name, avatar URL and room ID must all be non-null, or !! throws.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager

import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class CoHostJoinNotifier(private val userInfo: TUILiveConnectionManager.ConnectionUser) : (CoHostListener) -> Unit {
    override fun invoke(listener: CoHostListener) = listener.onCoHostUserJoined(
        SeatUserInfo(
            userID = userInfo.userId!!,
            userName = userInfo.userName!!,
            avatarURL = userInfo.avatarUrl!!,
            liveID = userInfo.roomId!!
        )
    )
}
