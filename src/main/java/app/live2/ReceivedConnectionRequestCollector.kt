/*
 * Mirrors each emitted SeatUserInfo into the core state's receivedConnectionRequest LiveData. A
 * non-null value becomes a ConnectionUser carrying the user ID, name and avatar, with liveID as
 * roomId; null clears the LiveData.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.FlowCollector

class ReceivedConnectionRequestCollector internal constructor(val owner: LiveRoomStateSync) : FlowCollector<SeatUserInfo?> {
    /**
     * Assigning LiveData.value needs the main thread, so this collector must run on a main
     * dispatcher. Each emission creates a new ConnectionUser, so observers get a fresh object even
     * for equal data.
     */
    override suspend fun emit(value: SeatUserInfo?) {
        if (value != null) {
            (owner.coreState.coHostState.receivedConnectionRequest as MutableLiveData<TUILiveConnectionManager.ConnectionUser?>).value = TUILiveConnectionManager.ConnectionUser().also { c ->
                c.userId = value.userID
                c.userName = value.userName
                c.avatarUrl = value.avatarURL
                // The live ID is what fills the connection user's room ID.
                c.roomId = value.liveID
            }
        } else {
            (owner.coreState.coHostState.receivedConnectionRequest as MutableLiveData<TUILiveConnectionManager.ConnectionUser?>).value = null
        }
    }
}
