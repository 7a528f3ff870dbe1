/*
 * Captures a kicked-out event's live ID, reason and message in a function that delivers the event
 * to each listener it is applied to.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveKickedOutReason
import io.trtc.tuikit.atomicxcore.api.LiveListListener

internal class KickedOutNotifier(
    private val liveId: String,
    private val reason: LiveKickedOutReason,
    private val message: String
) : (LiveListListener) -> Unit {
    override fun invoke(listener: LiveListListener) {
        listener.onKickedOutOfLive(liveId, reason, message)
    }
}
