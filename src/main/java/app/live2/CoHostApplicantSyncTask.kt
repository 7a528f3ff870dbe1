/*
 * Suspending task that has the owner collect co-host applicants from the CoHostStore.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CoHostStore

class CoHostApplicantSyncTask(
    private val owner: LiveRoomStateSync,
    private val store: CoHostStore,
) {
    suspend fun run() {
        owner.collectApplicant(store)
    }
}
