/*
 * Function object that delivers one received-gift event to each GiftListener it is invoked with,
 * passing the Long count as Int.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.Gift
import io.trtc.tuikit.atomicxcore.api.GiftListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class GiftReceiveNotifier(
    private val liveId: String,
    private val gift: Gift,
    private val count: Long,
    private val sender: LiveUserInfo,
) : (GiftListener) -> Unit {
    override fun invoke(listener: GiftListener) {
        listener.onReceiveGift(liveId, gift, count.toInt(), sender)
    }
}
