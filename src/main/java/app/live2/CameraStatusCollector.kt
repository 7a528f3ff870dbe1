/*
 * Bridges a device-status flow into the core media state: each emitted status sets the
 * camera-opened LiveData to true for ON and to false for any other status.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import kotlinx.coroutines.flow.FlowCollector

class CameraStatusCollector(private val repository: BattleRepository) : FlowCollector<DeviceStatus> {
    override suspend fun emit(value: DeviceStatus) {
        val cameraOpenedLiveData = repository.coreState.mediaState.isCameraOpened as MutableLiveData<Boolean>
        // setValue is LiveData's synchronous setter, so this collector has to be driven on the
        // main thread.
        cameraOpenedLiveData.setValue(value == DeviceStatus.ON)
    }
}
