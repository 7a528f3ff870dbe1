package app.live2

import io.trtc.tuikit.atomicxcore.api.CoHostStore

class CoHostSuspendTaskA(
    private val store: LiveRoomStateSync,
    private val coHostStore: CoHostStore
) {
    /**
     * Suspends until collectConnected returns for this coHostStore.
     */
    suspend fun execute() {
        store.collectConnected(coHostStore)
    }
}
