/*
 * On or off state of the microphone, camera and screen share.
 */
package io.trtc.tuikit.atomicxcore.api

enum class DeviceStatus {
    OFF,
    ON
}
