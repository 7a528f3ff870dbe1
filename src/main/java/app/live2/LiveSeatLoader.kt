/*
 * Suspends while stateSync collects the seat list into the given seat store.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveSeatStore

internal suspend fun loadSeats(stateSync: LiveRoomStateSync, liveSeatStore: LiveSeatStore) {
    stateSync.collectSeatList(liveSeatStore)
}
