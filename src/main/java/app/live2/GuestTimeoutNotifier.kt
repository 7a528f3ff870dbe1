/*
 * Stateless function object that tells one guest listener its application got no response because
 * of a timeout.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.NoResponseReason

internal object GuestTimeoutNotifier : (GuestListener) -> Unit {
    override fun invoke(it: GuestListener) {
        it.onGuestApplicationNoResponse(NoResponseReason.TIMEOUT)
    }
}
