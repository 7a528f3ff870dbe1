package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleEndedReason
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.BattleListener

class BattleEndedNotifier(
    private val battleInfo: TUILiveBattleManager.BattleInfo,
) : (BattleListener) -> Unit {
    override fun invoke(listener: BattleListener) {
        // A new BattleInfo is copied from the engine's data for each listener. The reason reported
        // is always TIME_OVER.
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
            BattleEndedReason.TIME_OVER
        )
    }
}
