/*
 * Suspending task that has the owner collect current battle info from the BattleStore.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.BattleStore

class BattleInfoSyncTask(
    private val owner: LiveRoomStateSync,
    private val store: BattleStore,
) {
    suspend fun run() {
        owner.collectCurrentBattleInfo(store)
    }
}
