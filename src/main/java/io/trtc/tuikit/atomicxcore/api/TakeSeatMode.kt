/*
 * Values of LiveInfo.seatMode, which is FREE by default; the SEAT_MODE flag updates it.
 */
package io.trtc.tuikit.atomicxcore.api

enum class TakeSeatMode {
    FREE,
    APPLY
}
