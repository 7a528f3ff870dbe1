package io.trtc.tuikit.atomicxcore.api

/**
 * Events of the live list store about the current live.
 */
abstract class LiveListListener {
    open fun onLiveEnded(liveID: String, reason: LiveEndedReason, message: String) {}
    open fun onKickedOutOfLive(liveID: String, reason: LiveKickedOutReason, message: String) {}
}
