/*
 * Wraps one cancelled battle request as a function that hands a BattleListener the battle ID plus
 * inviter and invitee, each converted through LiveInfoMapper.toSeatUserInfo.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager

import io.trtc.tuikit.atomicxcore.api.BattleListener

import app.live.LiveInfoMapper

class BattleRequestCancelNotifier(

    val battleInfo: TUILiveBattleManager.BattleInfo,

    val inviter: TUILiveBattleManager.BattleUser?,

    val invitee: TUILiveBattleManager.BattleUser?

) : Function1<BattleListener, Unit> {

    override fun invoke(subscriber: BattleListener) = subscriber.onBattleRequestCancelled(battleInfo.battleId, LiveInfoMapper.toSeatUserInfo(inviter), LiveInfoMapper.toSeatUserInfo(invitee))

}
