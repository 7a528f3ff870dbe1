package io.trtc.tuikit.atomicxcore.api

/**
 * Mirror type
 */
enum class MirrorType(val value: Int) {
    /**
     * Default mirror type.
     */
    AUTO(0),

    /**
     * Mirror enabled.
     */
    ENABLE(1),

    /**
     * Mirror disabled.
     */
    DISABLE(2)
}
