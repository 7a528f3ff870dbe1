package io.trtc.tuikit.atomicxcore.api

/**
 * Holds seven mutable Int totals, each starting at 0. Equality, hashing and copy() cover all seven
 * fields.
 */
data class LiveSummaryData(
    var totalDuration: Int = 0,
    var totalViewers: Int = 0,
    var totalGiftsSent: Int = 0,
    var totalGiftUniqueSenders: Int = 0,
    var totalGiftCoins: Int = 0,
    var totalLikesReceived: Int = 0,
    var totalMessageSent: Int = 0
)
