package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * The fetched live list, the cursor of its next page, and the live this user is in.
 */
data class LiveListState(
    val liveList: StateFlow<List<LiveInfo>>,
    val liveListCursor: StateFlow<String>,
    val currentLive: StateFlow<LiveInfo>
)
