/*
 * Writes each emitted Boolean into coreState.mediaState.isMirrorEnabled. The cast fails unless
 * that LiveData is a MutableLiveData, and setting value must happen on the main thread.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.FlowCollector

class MirrorEnabledCollector(
    private val stateSync: LiveRoomStateSync,
) : FlowCollector<Boolean> {
    override suspend fun emit(state: Boolean) {
        (stateSync.coreState.mediaState.isMirrorEnabled as MutableLiveData<Boolean>).value = state
    }
}
