/*
 * Read-only StateFlow of the usable gift categories of one live.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class GiftState(
    val usableGifts: StateFlow<List<GiftCategory>>
)
