/*
 * Wraps one accepted battle request as a function: applying it to a BattleListener passes on the
 * battle ID and both users, each converted by LiveInfoMapper.toSeatUserInfo, even when null.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager

import io.trtc.tuikit.atomicxcore.api.BattleListener

import app.live.LiveInfoMapper

class BattleRequestAcceptNotifier(

    val battleInfo: TUILiveBattleManager.BattleInfo,

    val requestUser: TUILiveBattleManager.BattleUser?,

    val respondUser: TUILiveBattleManager.BattleUser?

) : Function1<BattleListener, Unit> {

    override fun invoke(subscriber: BattleListener) = subscriber.onBattleRequestAccept(battleInfo.battleId, LiveInfoMapper.toSeatUserInfo(requestUser), LiveInfoMapper.toSeatUserInfo(respondUser))

}
