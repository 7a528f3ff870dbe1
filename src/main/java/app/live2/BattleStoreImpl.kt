/*
 * Serves battle requests for one live room by turning BattleStore calls into calls on the shared
 * engine's battle manager and adapting its ActionCallback results to CompletionHandler. Observable
 * state is three MutableStateFlows exposed through battleState; this class never writes to them.
 * Engine events reach battleObserver only between onLiveEntered, which attaches it, and
 * onLiveExited, which detaches it and drops every registered BattleListener.
 */
package app.live2

import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.BattleListener
import io.trtc.tuikit.atomicxcore.api.BattleRequestCallback
import io.trtc.tuikit.atomicxcore.api.BattleState
import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow

internal class BattleStoreImpl(liveID: String) : BattleStore(), LiveInfoListener {

  /**
   * These start as a default BattleInfo, no users and no scores. battleState wraps these same flow
   * instances, so later writes to them show through it.
   */
  internal val battleInfoFlow = MutableStateFlow(BattleInfo())
  internal val battleUsersFlow = MutableStateFlow<List<SeatUserInfo>>(emptyList())
  internal val scoresFlow = MutableStateFlow<Map<String, Int>>(emptyMap())
  internal val listeners = WeakListeners<BattleListener>()
  /**
   * Comes from the sharedInstance singleton, so every caller of the shared engine works with this
   * same battle manager.
   */
  private val battleManager = TUIRoomEngine.sharedInstance().liveBattleManager
  /**
   * Built once, so removeObserver in onLiveExited is handed the very instance that onLiveEntered
   * added.
   */
  private val battleObserver = BattleObserver(this)
  override val battleState: BattleState = BattleState(battleInfoFlow, battleUsersFlow, scoresFlow)

  override fun addBattleListener(listener: BattleListener) {
    listeners.register(listener)
  }

  override fun removeBattleListener(listener: BattleListener) {
    listeners.unregister(listener)
  }

  override fun requestBattle(
    config: BattleConfig,
    userIDList: List<String>,
    timeout: Int,
    callback: BattleRequestCallback
  ) {
    // Copies duration, needResponse and extensionInfo onto a fresh engine config; any other engine
    // config field keeps its default.
    val tuiBattleConfig = config?.let {
      TUILiveBattleManager.BattleConfig().apply {
        duration = it.duration
        needResponse = it.needResponse
        extensionInfo = it.extensionInfo
      }
    } ?: TUILiveBattleManager.BattleConfig()
    // Nothing is returned here; the outcome comes later through BattleCallbackAdapter wrapping the
    // caller's callback.
    battleManager.requestBattle(
      tuiBattleConfig,
      userIDList,
      timeout,
      BattleCallbackAdapter(callback)
    )
  }

  override fun cancelBattleRequest(
    battleId: String,
    userIDList: List<String>,
    completion: CompletionHandler?
  ) {
    // Each ActionCallback in this class passes the error's numeric value and swaps a null message
    // for an empty string. When completion is null, the result is dropped.
    battleManager.cancelBattleRequest(battleId, userIDList, object : TUIRoomDefine.ActionCallback {
      override fun onSuccess() {
        completion?.onSuccess()
      }

      override fun onError(error: TUICommonDefine.Error, message: String?) {
        completion?.onFailure(error.value, message ?: "")
      }
    })
  }

  override fun acceptBattle(battleId: String, completion: CompletionHandler?) {
    battleManager.acceptBattle(battleId, object : TUIRoomDefine.ActionCallback {
      override fun onSuccess() {
        completion?.onSuccess()
      }

      override fun onError(error: TUICommonDefine.Error, message: String?) {
        completion?.onFailure(error.value, message ?: "")
      }
    })
  }

  override fun rejectBattle(battleId: String, completion: CompletionHandler?) {
    battleManager.rejectBattle(battleId, object : TUIRoomDefine.ActionCallback {
      override fun onSuccess() {
        completion?.onSuccess()
      }

      override fun onError(error: TUICommonDefine.Error, message: String?) {
        completion?.onFailure(error.value, message ?: "")
      }
    })
  }

  override fun exitBattle(battleId: String, completion: CompletionHandler?) {
    battleManager.exitBattle(battleId, object : TUIRoomDefine.ActionCallback {
      override fun onSuccess() {
        completion?.onSuccess()
      }

      override fun onError(error: TUICommonDefine.Error, message: String?) {
        completion?.onFailure(error.value, message ?: "")
      }
    })
  }

  /**
   * Listeners are cleared before the observer is detached, so BattleListeners do not carry over to
   * another live and must register again after the next entry.
   */
  override fun onLiveExited(liveID: String) {
    listeners.clear()
    battleManager.removeObserver(battleObserver)
  }

  /**
   * Live info updates do not affect battle state.
   */
  override fun onLiveInfo(liveInfo: LiveInfo) {}

  override fun onLiveEntered(liveID: String) {
    battleManager.addObserver(battleObserver)
  }
}
