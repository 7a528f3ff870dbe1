package io.trtc.tuikit.atomicxcore.api

/**
 * Each value equals its ordinal now, but reordering entries would change the ordinals and not the
 * values.
 */
enum class DeviceError(val value: Int) {
    NO_ERROR(0),                    // No exception
    NO_DEVICE_DETECTED(1),          // No available device detected
    NO_SYSTEM_PERMISSION(2),        // No system permission to access the device
    NOT_SUPPORT_CAPTURE(3),         // Capture not supported
    OCCUPIED_ERROR(4),              // Device is occupied by another application
    UNKNOWN_ERROR(5),               // Unknown exception
}
