package io.trtc.tuikit.atomicxcore.api

/**
 * The value starts at 1, so it never matches the ordinal.
 */
enum class DeviceControlPolicy(val value: Int) {
    /**
     * Unlock audio and video devices
     */
    UNLOCK_ONLY(1),
}
