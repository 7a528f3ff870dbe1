/*
 * Tells one HostListener that the invitation to this user got no response, with reason TIMEOUT and
 * a LiveUserInfo built only from the user ID.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.NoResponseReason

class HostInvitationTimeoutNotifier(private val userId: String) : (HostListener) -> Unit {
    override fun invoke(listener: HostListener) {
        listener.onHostInvitationNoResponse(LiveUserInfo(userId), NoResponseReason.TIMEOUT)
    }
}
