package app.live2

import io.trtc.tuikit.atomicxcore.api.DeviceStore
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a coroutine body and lasts as long as collectCameraStatusUpdates suspends.
 */
class CollectCameraStatusUpdatesLambda(
    val owner: LiveRoomStateSync,
    val deviceStore: DeviceStore
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.collectCameraStatusUpdates(deviceStore)
    }
}
