/*
 * Forwards each TUILiveBattleManager observer event to every battle observer held by the
 * dispatcher, calling the matching LiveCoreViewDefine method on each. The adapter keeps no state
 * of its own: each engine callback turns straight into one forEachBattleObserver pass. Null
 * entries are skipped through the safe call, so a missing observer does not stop delivery to the
 * rest.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine

/** Adapter class that forwards [TUILiveBattleManager.Observer] callbacks to [LiveCoreViewDefine.BattleObserver]. */
class BattleObserverAdapter(
  private val dispatcher: LiveCoreViewImplObserverDeprecated
) : TUILiveBattleManager.Observer() {

  /**
   * The non-null battleInfo goes on whole here, unlike the request callbacks below, which pass
   * only its ID.
   */
  override fun onBattleStarted(battleInfo: TUILiveBattleManager.BattleInfo) {
    dispatcher.forEachBattleObserver { it?.onBattleStarted(battleInfo) }
  }

  override fun onBattleEnded(
    info: TUILiveBattleManager.BattleInfo?,
    reason: TUILiveBattleManager.BattleStoppedReason?
  ) {
    // The engine's stop reason is dropped; observers receive only the possibly null battle info.
    dispatcher.forEachBattleObserver { it?.onBattleEnded(info) }
  }

  override fun onUserJoinBattle(
    battleId: String?,
    user: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onUserJoinBattle(battleId, user) }
  }

  override fun onUserExitBattle(
    battleId: String?,
    user: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onUserExitBattle(battleId, user) }
  }

  /**
   * This and the next three request callbacks pass battleInfo.battleId rather than the info
   * object, so observers get the ID and none of the other battle fields.
   */
  override fun onBattleRequestReceived(
    battleInfo: TUILiveBattleManager.BattleInfo,
    inviter: TUILiveBattleManager.BattleUser?,
    invitee: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onBattleRequestReceived(battleInfo.battleId, inviter, invitee) }
  }

  override fun onBattleRequestCancelled(
    battleInfo: TUILiveBattleManager.BattleInfo,
    inviter: TUILiveBattleManager.BattleUser?,
    invitee: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onBattleRequestCancelled(battleInfo.battleId, inviter, invitee) }
  }

  override fun onBattleRequestTimeout(
    battleInfo: TUILiveBattleManager.BattleInfo,
    inviter: TUILiveBattleManager.BattleUser?,
    invitee: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onBattleRequestTimeout(battleInfo.battleId, inviter, invitee) }
  }

  override fun onBattleRequestAccept(
    battleInfo: TUILiveBattleManager.BattleInfo,
    inviter: TUILiveBattleManager.BattleUser?,
    invitee: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onBattleRequestAccept(battleInfo.battleId, inviter, invitee) }
  }

  override fun onBattleRequestReject(
    battleInfo: TUILiveBattleManager.BattleInfo,
    inviter: TUILiveBattleManager.BattleUser?,
    invitee: TUILiveBattleManager.BattleUser?
  ) {
    dispatcher.forEachBattleObserver { it?.onBattleRequestReject(battleInfo.battleId, inviter, invitee) }
  }

  override fun onBattleScoreChanged(
    battleId: String?,
    scoreList: MutableList<TUILiveBattleManager.BattleUser>?
  ) {
    // scoreList goes on as the same, possibly null, list reference with no conversion or sorting.
    dispatcher.forEachBattleObserver { it?.onBattleScoreChanged(battleId, scoreList) }
  }
}
