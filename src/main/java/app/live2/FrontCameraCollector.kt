/*
 * Writes each emitted front-camera flag into the core media state by casting its LiveData to
 * MutableLiveData.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.FlowCollector

class FrontCameraCollector(
    private val stateSync: LiveRoomStateSync,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        (stateSync.coreState.mediaState.isFrontCamera as MutableLiveData<Boolean>).value = value
    }
}
