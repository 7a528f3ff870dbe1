/*
 * Seat helpers: look up the seat a user occupies, and check whether a layout has a seat region
 * sized like its canvas.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.SeatInfo

fun LiveSeatStore.findSeatByUserId(
    userId: String?,
): SeatInfo? {
    if (userId.isNullOrEmpty()) return null
    return liveSeatState.seatList.value.firstOrNull { it.userInfo.userID == userId }
}

/**
 * Layouts with zero or one seat always pass; with more, at least one seat's width and height must
 * both equal the canvas.
 */
internal fun SeatLayout.hasMatchingRegion(): Boolean {
    if (seatList.size <= 1) {
        return true
    }
    return seatList.any {
        it.region.w == canvas.w && it.region.h == canvas.h
    }
}
