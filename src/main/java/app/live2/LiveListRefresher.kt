/*
 * A coroutine body that refreshes the current live by delegating to owner.collectCurrentLive with
 * the stored liveListStore.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveListStore
import kotlinx.coroutines.CoroutineScope

/**
 * 协程体：调用 collectCurrentLive(owner, liveListStore)。
 */
internal class LiveListRefresher(
    private val owner: LiveRoomStateSync,
    private val liveListStore: LiveListStore,
) {
    /**
     * It suspends until collectCurrentLive returns.
     */
    suspend fun refresh(scope: CoroutineScope) {
        owner.collectCurrentLive(liveListStore)
    }
}
