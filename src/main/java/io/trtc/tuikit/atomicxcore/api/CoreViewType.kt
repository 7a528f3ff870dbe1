package io.trtc.tuikit.atomicxcore.api

/**
 * No explicit values, so reordering entries changes their ordinals.
 */
enum class CoreViewType {
    PLAY_VIEW,          // Rendering view
    PUSH_VIEW,          // Preview view
}
