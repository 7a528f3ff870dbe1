/*
 * One user's network report: quality, upload and download loss, and delay; defaults give EXCELLENT
 * with zeros.
 */
package io.trtc.tuikit.atomicxcore.api

data class NetworkInfo(
    val userID: String = "",
    val quality: NetworkQuality = NetworkQuality.EXCELLENT,
    val upLoss: Int = 0,
    val downLoss: Int = 0,
    val delay: Int = 0
)
