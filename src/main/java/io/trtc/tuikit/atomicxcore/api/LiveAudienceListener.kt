package io.trtc.tuikit.atomicxcore.api

/**
 * Live audience event listener.
 *
 * Receives notifications for audience join and leave events
 * in the live room.
 *
 * @see LiveAudienceStore.addLiveAudienceListener
 */
abstract class LiveAudienceListener {

    /**
     * Called when an audience member joins the live room.
     *
     * @param audience Information about the audience member who joined.
     */
    open fun onAudienceJoined(audience: LiveUserInfo) {}

    /**
     * Called when an audience member leaves the live room.
     *
     * @param audience Information about the audience member who left.
     */
    open fun onAudienceLeft(audience: LiveUserInfo) {}
}
