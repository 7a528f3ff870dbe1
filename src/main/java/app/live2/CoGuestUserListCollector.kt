/*
 * Mirrors each emitted co-guest seat list into the connected-user LiveData of the room's core
 * state, keeping only entries that belong to this room.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.FlowCollector

class CoGuestUserListCollector(
  private val stateHolder: LiveRoomStateSync
) : FlowCollector<List<SeatUserInfo>> {
  /**
   * Each emission replaces the whole list. For example, three entries where one has another live
   * ID and one has an empty user ID leave one UserInfo. Setting LiveData.value requires the main
   * thread, so collection has to run there.
   */
  override suspend fun emit(value: List<SeatUserInfo>) {
    (stateHolder.coreState.coGuestState.connectedUserList as MutableLiveData<List<TUIRoomDefine.UserInfo>>).value =
        value
            .filter { it.liveID == stateHolder.liveId && it.userID.isNotEmpty() }
            .map { audienceInfo ->
              TUIRoomDefine.UserInfo().apply {
                userId = audienceInfo.userID
                userName = audienceInfo.userName
                avatarUrl = audienceInfo.avatarURL
              }
            }
  }
}
