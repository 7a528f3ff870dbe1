/*
 * Collects DeviceStatus values: ON becomes true and every other status becomes false.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import kotlinx.coroutines.flow.FlowCollector

// Mirrors the collected microphone status into mediaState.isMicrophoneOpened.
class MicrophoneStatusCollector(
  private val stateSync: LiveRoomStateSync
) : FlowCollector<DeviceStatus> {
  /**
   * LiveData.setValue must run on the main thread, so the flow needs collecting there. The cast
   * throws if the LiveData is not mutable.
   */
  override suspend fun emit(status: DeviceStatus) {
    (stateSync.coreState.mediaState.isMicrophoneOpened as MutableLiveData<Boolean>).value =
      status == DeviceStatus.ON
  }
}
