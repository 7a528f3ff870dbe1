package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects the seats of the current live into the core view's co-guest seat list
 * and into the sets of users with an active audio or video stream.
 */
class SeatStateCollector(private val stateSync: LiveRoomStateSync) :
    FlowCollector<List<SeatInfo>> {
    /**
     * The seat list keeps only seats whose liveID matches stateSync.liveId, but both stream sets
     * are built from every seat in value.
     */
    override suspend fun emit(value: List<SeatInfo>) {
        (stateSync.coreState.coGuestState.seatList as MutableLiveData<List<TUIRoomDefine.SeatInfo>>).value = value
            .filter { it.userInfo.liveID == stateSync.liveId }
            .map { seatInfo ->
                TUIRoomDefine.SeatInfo().apply {
                    index = seatInfo.index
                    userId = seatInfo.userInfo.userID
                    userName = seatInfo.userInfo.userName
                    // nameCard reuses userName.
                    nameCard = seatInfo.userInfo.userName
                    avatarUrl = seatInfo.userInfo.avatarURL
                    roomId = seatInfo.userInfo.liveID
                    isLocked = seatInfo.isLocked
                    // Locks invert the allow flags, so allowOpenCamera false gives isVideoLocked
                    // true.
                    isVideoLocked = !seatInfo.userInfo.allowOpenCamera
                    isAudioLocked = !seatInfo.userInfo.allowOpenMicrophone
                }
            }

        (stateSync.coreState.userState.hasAudioStreamUserList as MutableLiveData<Set<String>>).value = value
            .filter { it.userInfo.microphoneStatus == DeviceStatus.ON }
            .map { it.userInfo.userID }
            .toSet()

        (stateSync.coreState.userState.hasVideoStreamUserList as MutableLiveData<Set<String>>).value = value
            .filter { it.userInfo.cameraStatus == DeviceStatus.ON }
            .map { it.userInfo.userID }
            .toSet()
    }
}
