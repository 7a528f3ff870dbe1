package io.trtc.tuikit.atomicxcore.api

/**
 * Like listener.
 *
 * Register this listener via [LikeStore.addLikeListener] to receive like
 * event callbacks.
 *
 * @see LikeStore.addLikeListener
 */
abstract class LikeListener {

    /**
     * Callback when a like message is received.
     *
     * @param liveID The live room ID.
     * @param totalLikesReceived The total number of likes received.
     * @param sender The user who sent the like.
     */
    open fun onReceiveLikesMessage(liveID: String, totalLikesReceived: Long, sender: LiveUserInfo) {}
}
