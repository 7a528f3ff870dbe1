package app.live2

import io.trtc.tuikit.atomicxcore.api.BattleListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Relays battle start to one listener, along with the inviter and the invitee list given at
 * construction.
 */
internal class BattleStartedNotifier(
    private val store: BattleStoreImpl,
    private val inviter: SeatUserInfo,
    private val invitees: ArrayList<SeatUserInfo>,
) : (BattleListener) -> Unit {
    override fun invoke(listener: BattleListener) {
        // Battle info is read when each listener is called, not when the notifier is built.
        listener.onBattleStarted(store.battleInfoFlow.value, inviter, invitees)
    }
}
