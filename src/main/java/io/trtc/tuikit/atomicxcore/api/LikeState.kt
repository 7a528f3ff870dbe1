package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Like state.
 *
 * Contains the state information of likes.
 *
 */
data class LikeState(
    /**
     * The total received like count of a live.
     */
    val totalLikeCount: StateFlow<Long>
)
