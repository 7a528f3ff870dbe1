package app.live2

import io.trtc.tuikit.atomicxcore.api.BattleStore

class BattleUsersSyncTask(
    private val owner: LiveRoomStateSync,
    private val store: BattleStore,
) {
    /**
     * Suspends until the owner stops collecting battle users into the store.
     */
    suspend operator fun invoke() {
        owner.collectBattleUsers(store)
    }
}
