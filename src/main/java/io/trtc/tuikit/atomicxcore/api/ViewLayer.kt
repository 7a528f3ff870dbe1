package io.trtc.tuikit.atomicxcore.api

/**
 * The layer a seat's adapter view is made for: above or below the seat's video.
 */
enum class ViewLayer {
    FOREGROUND,
    BACKGROUND,
}
