/*
 * Groups the reactive battle state that BattleStore exposes as its battleState.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class BattleState(
    var currentBattleInfo: StateFlow<BattleInfo?>,
    var battleUsers: StateFlow<List<SeatUserInfo>>,
    var battleScore: StateFlow<Map<String, Int>>
)
