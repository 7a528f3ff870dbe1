/*
 * Read-only StateFlows of a live's comment list and whether sending is allowed.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class BarrageState(
    val messageList: StateFlow<List<Barrage>>,
    val allowSendMessage: StateFlow<Boolean>
)
