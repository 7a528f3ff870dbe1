/*
 * Collects the list of seat users that have sent connection requests and republishes it as engine
 * ConnectionUser objects in the core state's LiveData. Each element maps one-to-one, so a null
 * entry yields a ConnectionUser whose user id, name, avatar and room id are all null.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SentConnectionRequestCollector(private val provider: LiveRoomStateSync) :
    FlowCollector<List<SeatUserInfo?>> {
    /**
     * Assigning MutableLiveData.value must happen on the main thread, so this collector has to run
     * there.
     */
    override suspend fun emit(value: List<SeatUserInfo?>) {
        val mapped = value.map { info ->
            val user = TUILiveConnectionManager.ConnectionUser()
            user.userId = info?.userID
            user.userName = info?.userName
            user.avatarUrl = info?.avatarURL
            user.roomId = info?.liveID
            user
        }
        (provider.coreState.coHostState.sentConnectionRequestList
            as MutableLiveData<List<TUILiveConnectionManager.ConnectionUser>>).value = mapped
    }
}
