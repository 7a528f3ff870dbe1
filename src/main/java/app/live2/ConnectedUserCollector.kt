/*
 * Mirrors each emitted list of seat users into the core state's co-host connected user list,
 * building a new ConnectionUser for every entry.
 */
package app.live2

import androidx.lifecycle.MutableLiveData

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager

import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

import kotlinx.coroutines.flow.FlowCollector

class ConnectedUserCollector(

    private val owner: LiveRoomStateSync

) : FlowCollector<List<SeatUserInfo?>> {

    override suspend fun emit(value: List<SeatUserInfo?>) {

        (owner.coreState.coHostState.connectedUserList as MutableLiveData<List<TUILiveConnectionManager.ConnectionUser>>).value = value.map { seatUserInfo ->

            val connectionUser = TUILiveConnectionManager.ConnectionUser()

            connectionUser.userId = seatUserInfo?.userID

            connectionUser.userName = seatUserInfo?.userName

            connectionUser.avatarUrl = seatUserInfo?.avatarURL

            // The seat user's live ID becomes the connection's room ID.
            connectionUser.roomId = seatUserInfo?.liveID

            connectionUser

        }

    }

}
