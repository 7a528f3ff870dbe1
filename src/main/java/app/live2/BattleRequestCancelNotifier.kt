package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager

import io.trtc.tuikit.atomicxcore.api.BattleListener

import app.live.LiveInfoMapper

/**
 * Passes a cancelled battle request to one listener. Both users are converted to SeatUserInfo in
 * the given order.
 */
class BattleRequestCancelNotifier(

    val battleInfo: TUILiveBattleManager.BattleInfo,

    val first: TUILiveBattleManager.BattleUser?,

    val second: TUILiveBattleManager.BattleUser?

) : Function1<BattleListener, Unit> {

    override fun invoke(subscriber: BattleListener) = subscriber.onBattleRequestCancelled(battleInfo.battleId, LiveInfoMapper.toSeatUserInfo(first), LiveInfoMapper.toSeatUserInfo(second))

}
