package app.live2

import io.trtc.tuikit.atomicxcore.api.BattleListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Relays battle start to one listener, along with the joining user and the member list given at
 * construction.
 */
internal class BattleStartedNotifier(
    private val store: BattleStoreImpl,
    private val userInfo: SeatUserInfo,
    private val members: ArrayList<SeatUserInfo>,
) : (BattleListener) -> Unit {
    override fun invoke(listener: BattleListener) {
        // Battle info is read when each listener is called, not when the notifier is built.
        listener.onBattleStarted(store.battleInfoFlow.value, userInfo, members)
    }
}
