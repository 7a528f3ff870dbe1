package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Each !! throws NullPointerException when that connection user field is null, so all four must be
 * set before listeners are notified.
 */
class CoHostAcceptNotifier(private val cu: TUILiveConnectionManager.ConnectionUser) : (CoHostListener) -> Unit {
  override fun invoke(listener: CoHostListener): Unit = listener.onCoHostRequestAccepted(
    SeatUserInfo(
      userID = cu.userId!!,
      userName = cu.userName!!,
      avatarURL = cu.avatarUrl!!,
      liveID = cu.roomId!!
    )
  )
}
