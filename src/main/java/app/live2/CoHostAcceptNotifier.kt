/*
 * Function object that reports an accepted co-host request to a CoHostListener, building a
 * SeatUserInfo from the invitee, with roomId becoming liveID. Each field throws
 * NullPointerException if null.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class CoHostAcceptNotifier(private val invitee: TUILiveConnectionManager.ConnectionUser) : (CoHostListener) -> Unit {
  override fun invoke(listener: CoHostListener): Unit = listener.onCoHostRequestAccepted(
    SeatUserInfo(
      userID = invitee.userId!!,
      userName = invitee.userName!!,
      avatarURL = invitee.avatarUrl!!,
      liveID = invitee.roomId!!
    )
  )
}
