package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Delivers one received co-host request to a listener, passing the inviter's room and profile
 * together with the extension info.
 */
class CoHostRequestReceivedNotifier(
    private val inviter: TUILiveConnectionManager.ConnectionUser,
    private val extensionInfo: String
) : (CoHostListener) -> Unit {

    override fun invoke(listener: CoHostListener) {
        listener.onCoHostRequestReceived(
            SeatUserInfo(
                liveID = inviter.roomId,
                userID = inviter.userId,
                userName = inviter.userName,
                avatarURL = inviter.avatarUrl
            ),
            extensionInfo
        )
    }
}
