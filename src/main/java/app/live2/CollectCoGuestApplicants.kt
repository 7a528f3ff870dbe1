/*
 * Suspends while the sync object collects applicants from the given co-guest store.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CoGuestStore

internal suspend fun collectCoGuestApplicants(sync: LiveRoomStateSync, store: CoGuestStore) {
    sync.collectApplicants(store)
}
