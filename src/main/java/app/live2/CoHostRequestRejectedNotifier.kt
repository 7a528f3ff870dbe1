package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Tells a listener a co-host request was rejected, identified by the inviter's room and profile;
 * no invitation ID is passed.
 */
class CoHostRequestRejectedNotifier(
    private val inviter: TUILiveConnectionManager.ConnectionUser
) : (CoHostListener) -> Unit {

    override fun invoke(listener: CoHostListener) {
        listener.onCoHostRequestRejected(
            SeatUserInfo(
                liveID = inviter.roomId,
                userID = inviter.userId,
                userName = inviter.userName,
                avatarURL = inviter.avatarUrl
            )
        )
    }
}
