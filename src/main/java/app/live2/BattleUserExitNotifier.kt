/*
 * Converts an optional battle user into a SeatUserInfo and reports that user's exit from the given
 * battle to one BattleListener, so a listener collection can run it with forEach.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleListener
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

internal class BattleUserExitNotifier(
    private val battleId: String,
    private val user: TUILiveBattleManager.BattleUser?,
) : (BattleListener) -> Unit {
    override fun invoke(listener: BattleListener) {
        // A null user is reported as a default SeatUserInfo(); otherwise the role is GENERAL_USER
        // and both device statuses are OFF.
        val userInfo = user?.let {
            SeatUserInfo(
                it.userId,
                it.userName,
                it.avatarUrl,
                Role.GENERAL_USER,
                it.roomId,
                DeviceStatus.OFF,
                true,
                DeviceStatus.OFF,
                true
            )
        } ?: SeatUserInfo()

        listener.onUserExitBattle(battleId, userInfo)
    }
}
