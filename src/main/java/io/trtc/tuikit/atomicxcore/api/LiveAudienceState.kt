package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Live audience state.
 *
 * Contains the current state information of audiences in the live room,
 * including audience list and total count.
 *
 * @see LiveAudienceStore
 */
data class LiveAudienceState(
    /**
     * Audience list.
     */
    val audienceList: StateFlow<List<LiveUserInfo>>,

    /**
     * Total audience count.
     */
    val audienceCount: StateFlow<Int>
)
