/*
 * Suspending extension that passes the device store to collectFrontCamera during live room state
 * sync.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.DeviceStore

internal suspend fun LiveRoomStateSync.syncDeviceStore(deviceStore: DeviceStore) {
    collectFrontCamera(deviceStore)
}
