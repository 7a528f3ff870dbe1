package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.SeatInfo

/** 画布与座位列表的组合 */
data class SeatLayout(
    val canvas: LiveCanvas,
    val seatList: List<SeatInfo>
)
