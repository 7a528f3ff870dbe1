/*
 * Suspends while the sync object collects invitees from the given co-guest store.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CoGuestStore

internal suspend fun collectCoGuestInvitees(sync: LiveRoomStateSync, store: CoGuestStore) {
    sync.collectGuestInvitees(store)
}
