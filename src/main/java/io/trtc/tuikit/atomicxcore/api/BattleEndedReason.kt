/*
 * Why a battle ended; BattleListener.onBattleEnded may receive null instead.
 */
package io.trtc.tuikit.atomicxcore.api

enum class BattleEndedReason {
    TIME_OVER,
    ALL_MEMBER_EXIT
}
