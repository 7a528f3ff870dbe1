package io.trtc.tuikit.atomicxcore.api

/**
 * Where a seat is drawn on the canvas.
 */
data class RegionInfo(
    var x: Int = 0,
    var y: Int = 0,
    var w: Int = 0,
    var h: Int = 0,
    var zorder: Int = 0
)
