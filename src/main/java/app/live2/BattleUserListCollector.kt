/*
 * Mirrors each emitted seat-user list into the battling user list of owner's battle state,
 * replacing the whole list on every emission.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * PK 对战用户同步 Collector：把 SeatUserInfo 列表转为 BattleUser 列表，写入 battlingUserList。
 */
internal class BattleUserListCollector(
    private val owner: LiveRoomStateSync,
) : FlowCollector<List<SeatUserInfo>> {

    /**
     * The LiveData is cast to MutableLiveData so it can be written, and LiveData requires value to
     * be set on the main thread; an empty emission clears the battling users.
     */
    override suspend fun emit(value: List<SeatUserInfo>) {
        (owner.coreState.battleState.battlingUserList as MutableLiveData<List<TUILiveBattleManager.BattleUser>>).value =
            value.map { user ->
                TUILiveBattleManager.BattleUser().apply {
                    roomId = user.liveID
                    userId = user.userID
                    userName = user.userName
                    avatarUrl = user.avatarURL
                    // Score is reset to 0 for every user on every emission.
                    score = 0
                }
            }
    }
}
