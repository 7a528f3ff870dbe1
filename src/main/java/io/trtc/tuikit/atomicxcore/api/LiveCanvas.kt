package io.trtc.tuikit.atomicxcore.api

/**
 * Canvas configuration for video rendering.
 *
 * Contains width, height, and template ID that define
 * the video rendering layout and dimensions.
 */
data class LiveCanvas(
    /**
     * Canvas width.
     */
    var w: Int = 0,

    /**
     * Canvas height.
     */
    var h: Int = 0,

    /**
     * Template layout ID.
     */
    var templateID: Int = 600
)
