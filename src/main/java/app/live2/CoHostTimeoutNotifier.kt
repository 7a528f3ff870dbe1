/*
 * Delivers a co-host request timeout to one listener, turning the inviter and invitee connection
 * users into SeatUserInfo values that use each user's room ID as liveID.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class CoHostTimeoutNotifier(
    private val inviter: TUILiveConnectionManager.ConnectionUser,
    private val invitee: TUILiveConnectionManager.ConnectionUser
) : (CoHostListener) -> Unit {
    override fun invoke(listener: CoHostListener) {
        // Every field is force-unwrapped, so a null ID, name, avatar URL or room ID throws before
        // the listener is called.
        listener.onCoHostRequestTimeout(
            SeatUserInfo(
                userID = inviter.userId!!,
                userName = inviter.userName!!,
                avatarURL = inviter.avatarUrl!!,
                liveID = inviter.roomId!!,
            ),
            SeatUserInfo(
                userID = invitee.userId!!,
                userName = invitee.userName!!,
                avatarURL = invitee.avatarUrl!!,
                liveID = invitee.roomId!!,
            ),
        )
    }
}
