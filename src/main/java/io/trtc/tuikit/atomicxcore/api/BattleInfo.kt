/*
 * One battle: its ID, its config, and its start and end times.
 */
package io.trtc.tuikit.atomicxcore.api

data class BattleInfo(
    var battleID: String = "",
    var config: BattleConfig = BattleConfig(),
    var startTime: Long = 0,
    var endTime: Long = 0
)
