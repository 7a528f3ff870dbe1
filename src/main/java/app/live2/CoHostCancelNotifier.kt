package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class CoHostCancelNotifier(
  private val inviter: TUILiveConnectionManager.ConnectionUser,
  private val invitee: SeatUserInfo
) : (CoHostListener) -> Unit {
  /**
   * The first argument throws NullPointerException if any connection user field is null. invitee is
   * passed through unchanged.
   */
  override fun invoke(listener: CoHostListener): Unit = listener.onCoHostRequestCancelled(
    SeatUserInfo(
      userID = inviter.userId!!,
      userName = inviter.userName!!,
      avatarURL = inviter.avatarUrl!!,
      liveID = inviter.roomId!!
    ),
    invitee
  )
}
