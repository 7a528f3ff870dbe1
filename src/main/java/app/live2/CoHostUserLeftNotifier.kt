/*
 * Builds a SeatUserInfo from a connection user and hands it to a co-host listener's
 * onCoHostUserLeft.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

internal class CoHostUserLeftNotifier(
    private val connectionUser: TUILiveConnectionManager.ConnectionUser
) : (CoHostListener) -> Unit {
    override fun invoke(listener: CoHostListener) {
        // All four fields are force-unwrapped, so a null userId, userName, avatarUrl or roomId
        // throws before the listener is called.
        val seatUserInfo = SeatUserInfo(
            userID = connectionUser.userId!!,
            userName = connectionUser.userName!!,
            avatarURL = connectionUser.avatarUrl!!,
            liveID = connectionUser.roomId!!
        )
        listener.onCoHostUserLeft(seatUserInfo)
    }
}
