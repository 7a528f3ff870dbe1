package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Tells a listener a co-host request was rejected, identified by the invitee's room and profile;
 * no extension info is passed.
 */
class CoHostRequestRejectedNotifier(
    private val invitee: TUILiveConnectionManager.ConnectionUser
) : (CoHostListener) -> Unit {

    override fun invoke(listener: CoHostListener) {
        listener.onCoHostRequestRejected(
            SeatUserInfo(
                liveID = invitee.roomId,
                userID = invitee.userId,
                userName = invitee.userName,
                avatarURL = invitee.avatarUrl
            )
        )
    }
}
