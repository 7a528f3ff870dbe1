/*
 * Mirrors each emitted invitee list into the core state's LiveData as a set of
 * TUIRoomDefine.UserInfo.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import kotlinx.coroutines.flow.FlowCollector

class InviteeListCollector(private val stateSync: LiveRoomStateSync) : FlowCollector<List<LiveUserInfo>> {
    override suspend fun emit(value: List<LiveUserInfo>) {
        (stateSync.coreState.coGuestState.inviteeList as MutableLiveData<Set<TUIRoomDefine.UserInfo>>).value =
            value.map { liveUserInfo ->
                TUIRoomDefine.UserInfo().apply {
                    // Only the ID, name and avatar are copied. Other UserInfo fields keep their
                    // defaults.
                    userId = liveUserInfo.userID
                    userName = liveUserInfo.userName
                    avatarUrl = liveUserInfo.avatarURL
                }
            }.toSet()
    }
}
