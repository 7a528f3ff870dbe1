/*
 * Function object that tells a LiveListListener that one live ended, with its reason and an empty
 * message.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.LiveListListener

class LiveEndedNotifier(
    private val liveId: String,
    private val reason: LiveEndedReason,
) : (LiveListListener) -> Unit {
    override fun invoke(listener: LiveListListener) {
        listener.onLiveEnded(liveId, reason, "")
    }
}
