/*
 * Suspends while the sync owner collects connected guests from this co-guest store.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CoGuestStore

class CoGuestConnectedSyncTask(
    private val owner: LiveRoomStateSync,
    private val guestStore: CoGuestStore,
) {
    suspend fun run() {
        owner.collectGuestConnected(guestStore)
    }
}
