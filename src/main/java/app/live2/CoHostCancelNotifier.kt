package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class CoHostCancelNotifier(
  private val cu: TUILiveConnectionManager.ConnectionUser,
  private val sui: SeatUserInfo
) : (CoHostListener) -> Unit {
  /**
   * The first argument throws NullPointerException if any connection user field is null. sui is
   * passed through unchanged.
   */
  override fun invoke(listener: CoHostListener): Unit = listener.onCoHostRequestCancelled(
    SeatUserInfo(
      userID = cu.userId!!,
      userName = cu.userName!!,
      avatarURL = cu.avatarUrl!!,
      liveID = cu.roomId!!
    ),
    sui
  )
}
