/*
 * Runs the owner's camera status collection against the given device store, suspending until that
 * collection returns.
 */
package app.live2

class CameraStatusSyncTask(private val owner: LiveRoomStateSync, private val store: io.trtc.tuikit.atomicxcore.api.DeviceStore) {
    suspend fun run() {
        owner.collectCameraStatus(store)
    }
}
