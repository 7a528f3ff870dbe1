package io.trtc.tuikit.atomicxcore.api

/**
 * One seat of a live: its index, lock, user and region.
 */
data class SeatInfo(
    var index: Int = 0,
    var isLocked: Boolean = false,
    var userInfo: SeatUserInfo = SeatUserInfo(),
    var region: RegionInfo = RegionInfo()
)
