/*
 * Tells one HostListener that the invited user answered with false, passing a LiveUserInfo built
 * only from the user ID.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class HostInvitationResponseNotifier(private val userId: String) : (HostListener) -> Unit {
    override fun invoke(listener: HostListener) {
        listener.onHostInvitationResponded(false, LiveUserInfo(userId))
    }
}
