package io.trtc.tuikit.atomicxcore.api

/**
 * Playback end reason
 *
 * Provides information about why the live streaming has ended.
 */
enum class LiveEndedReason(val value: Int) {
    /**
     * The host ended the live
     */
    ENDED_BY_HOST(1),

    /**
     * The playback break was triggered by server
     */
    ENDED_BY_SERVER(2)
}
