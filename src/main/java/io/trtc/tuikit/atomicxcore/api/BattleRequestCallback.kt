package io.trtc.tuikit.atomicxcore.api

/**
 * Result of a battle request: the battle and each invitee's answer code.
 */
interface BattleRequestCallback {
    fun onSuccess(battleInfo: BattleInfo, resultMap: Map<String, Int>)
    fun onError(code: Int, desc: String)
}
