package app.live2

import io.trtc.tuikit.atomicxcore.api.BattleStore

class BattleStoreTask2(
    private val repository: LiveRoomStateSync,
    private val store: BattleStore,
) {
    /**
     * Suspends until the repository stops collecting battle users into the store.
     */
    suspend operator fun invoke() {
        repository.collectBattleUsers(store)
    }
}
