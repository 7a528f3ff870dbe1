/*
 * Collects camera device status and writes true to the owner's isCameraOpened LiveData only for
 * DeviceStatus.ON, false for any other status.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import kotlinx.coroutines.flow.FlowCollector

class CameraStateCollector(private val owner: LiveRoomStateSync) : FlowCollector<DeviceStatus> {
    override suspend fun emit(value: DeviceStatus) {
        (owner.coreState.mediaState.isCameraOpened as MutableLiveData<Boolean>).value = value == DeviceStatus.ON
    }
}
