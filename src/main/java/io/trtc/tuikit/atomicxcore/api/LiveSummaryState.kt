package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes a LiveSummaryData value as a read-only StateFlow that collectors can observe.
 */
data class LiveSummaryState(
    val summaryData: StateFlow<LiveSummaryData>,
)
