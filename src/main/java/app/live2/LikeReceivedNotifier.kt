/*
 * Function object that passes a live ID, the totalLikesReceived value and the sender unchanged to
 * a LikeListener.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LikeListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class LikeReceivedNotifier(private val liveId: String, private val totalLikesReceived: Long, private val sender: LiveUserInfo) : (LikeListener) -> Unit {
  override fun invoke(listener: LikeListener) {
    listener.onReceiveLikesMessage(liveId, totalLikesReceived, sender)
  }
}
