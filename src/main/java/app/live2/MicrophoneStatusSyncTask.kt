/*
 * Runs the owner's microphone status collection against the given device store, suspending until
 * that collection returns.
 */
package app.live2

class MicrophoneStatusSyncTask(private val owner: LiveRoomStateSync, private val store: io.trtc.tuikit.atomicxcore.api.DeviceStore) {
    suspend fun run() {
        owner.collectMicrophoneStatus(store)
    }
}
