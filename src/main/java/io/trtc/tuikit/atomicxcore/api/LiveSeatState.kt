package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Bundles the seat list, the canvas and the map of speaking users as read-only StateFlows.
 */
data class LiveSeatState(
    val seatList: StateFlow<List<SeatInfo>>, 
    val canvas: StateFlow<LiveCanvas>,
    val speakingUsers: StateFlow<Map<String, Int>> 
)
