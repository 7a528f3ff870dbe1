/*
 * Adapts one received battle request to a listener callback: invoking it with a BattleListener
 * passes the battle ID and both users, each converted by LiveInfoMapper.toSeatUserInfo, to
 * onBattleRequestReceived.
 */
package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleListener

internal class BattleRequestNotifier(
    private val battleInfo: TUILiveBattleManager.BattleInfo,
    private val inviter: TUILiveBattleManager.BattleUser,
    private val invitee: TUILiveBattleManager.BattleUser
) : (BattleListener) -> Unit {

    override fun invoke(listener: BattleListener) {
        listener.onBattleRequestReceived(
            battleInfo.battleId,
            LiveInfoMapper.toSeatUserInfo(inviter),
            LiveInfoMapper.toSeatUserInfo(invitee)
        )
    }
}
