package app.live2

import io.trtc.tuikit.atomicxcore.api.CoHostStore

class CoHostSuspendTaskB(
    private val store: LiveRoomStateSync,
    private val coHostStore: CoHostStore
) {
    /**
     * Suspends until collectInvitees returns for this coHostStore.
     */
    suspend fun execute() {
        store.collectInvitees(coHostStore)
    }
}
