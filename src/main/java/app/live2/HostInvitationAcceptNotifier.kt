/*
 * Replays an accepted host invitation to each HostListener, passing true and a LiveUserInfo built
 * from the stored user ID only.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class HostInvitationAcceptNotifier(
    private val userId: String
) : (HostListener) -> Unit {
    override fun invoke(listener: HostListener) {
        listener.onHostInvitationResponded(true, LiveUserInfo(userId))
    }
}
