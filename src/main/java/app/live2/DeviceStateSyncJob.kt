/*
 * Pairs the device store's local mirror type with its front-camera flag and hands each combined
 * value to a collector that updates the live room state sync.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.DeviceStore
import kotlinx.coroutines.flow.combine

class DeviceStateSyncJob(
    private val stateSync: LiveRoomStateSync,
    private val deviceStore: DeviceStore,
) {
    suspend fun run() {
        // combine emits only once both flows have a value, then builds a fresh MirrorModeResolver
        // from the latest pair whenever either changes; run stays suspended while collecting.
        combine(
            deviceStore.deviceState.localMirrorType,
            deviceStore.deviceState.isFrontCamera,
            ::MirrorModeResolver,
        ).collect(MirrorEnabledCollector(stateSync))
    }
}
