/*
 * Local video quality levels set through DeviceStore.updateVideoQuality.
 */
package io.trtc.tuikit.atomicxcore.api

enum class VideoQuality {
    QUALITY_360P,
    QUALITY_540P,
    QUALITY_720P,
    QUALITY_1080P
}
