/*
 * Converts an engine battle-ended event into the atomicx API form and delivers it to one
 * BattleListener. Because it is a function object, it can be passed to forEach over a listener
 * collection, and the conversion then runs once per listener.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleEndedReason
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.BattleListener

class BattleEndedNotifier(
    private val battleInfo: TUILiveBattleManager.BattleInfo,
    private val reason: TUILiveBattleManager.BattleStoppedReason?,
) : (BattleListener) -> Unit {
    /**
     * A null reason, or any reason other than OTHER_EXIT, is reported as TIME_OVER.
     */
    override fun invoke(listener: BattleListener) {
        // A new BattleInfo is copied from the engine's data for each listener. An exit that ends
        // the battle is reported as ALL_MEMBER_EXIT.
        listener.onBattleEnded(
            BattleInfo(
                battleInfo.battleId,
                BattleConfig(
                    battleInfo.config.duration,
                    battleInfo.config.needResponse,
                    battleInfo.config.extensionInfo
                ),
                battleInfo.startTime,
                battleInfo.endTime
            ),
            if (reason == TUILiveBattleManager.BattleStoppedReason.OTHER_EXIT) BattleEndedReason.ALL_MEMBER_EXIT else BattleEndedReason.TIME_OVER
        )
    }
}
