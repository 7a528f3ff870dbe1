/*
 * Copies each LiveInfo emitted by a flow into the room state held by stateSync.coreState, writing
 * the room ID, the owner's profile and the maximum co-guest count.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集直播信息更新
 */
class LiveInfoCollector2(
    private val stateSync: LiveRoomStateSync
) : FlowCollector<LiveInfo> {
    override suspend fun emit(value: LiveInfo) {
        // The state fields are exposed as LiveData and cast to MutableLiveData so they can be
        // written; setting value this way must happen on the main thread.
        val liveInfo = value
        (stateSync.coreState.roomState.roomId as MutableLiveData<String>).value = liveInfo.liveID

        val owner = liveInfo.liveOwner
        (stateSync.coreState.roomState.ownerInfo as MutableLiveData<TUIRoomDefine.UserInfo>).value =
            TUIRoomDefine.UserInfo().apply {
                userId = owner.userID
                userName = owner.userName
                avatarUrl = owner.avatarURL
            }

        (stateSync.coreState.roomState.maxCoGuestCount as MutableLiveData<Int>).value = liveInfo.maxSeatCount
    }
}
