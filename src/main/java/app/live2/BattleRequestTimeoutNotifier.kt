/*
 * Replays one battle-timeout event to each BattleListener it is invoked with, passing the stored
 * battle ID and the two stored users.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleListener
import app.live.LiveInfoMapper

/**
 * BattleListener 事件派发通知器
 */
class BattleRequestTimeoutNotifier(
    private val battleInfo: TUILiveBattleManager.BattleInfo,
    private val requestUser: TUILiveBattleManager.BattleUser?,
    private val respondUser: TUILiveBattleManager.BattleUser?
) : (BattleListener) -> Unit {
    override fun invoke(listener: BattleListener) {
        // Both users may be null, and they are mapped through LiveInfoMapper.toSeatUserInfo again
        // on every invocation.
        listener.onBattleRequestTimeout(
            battleInfo.battleId,
            LiveInfoMapper.toSeatUserInfo(requestUser),
            LiveInfoMapper.toSeatUserInfo(respondUser)
        )
    }
}
