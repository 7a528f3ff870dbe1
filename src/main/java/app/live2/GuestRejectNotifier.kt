/*
 * Tells a GuestListener that the application from userId was rejected, with a LiveUserInfo built
 * from the ID alone.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class GuestRejectNotifier internal constructor(internal val userId: String) : Function1<GuestListener, Unit> {
    override fun invoke(guestListener: GuestListener) {
        guestListener.onGuestApplicationResponded(false, LiveUserInfo(userId))
    }
}
