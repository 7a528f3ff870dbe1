/*
 * Wraps one room-engine user as a function that tells an audience listener that this user left.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveAudienceListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

internal class AudienceLeftAction(private val userInfo: TUIRoomDefine.UserInfo) : (LiveAudienceListener) -> Unit {
    override fun invoke(listener: LiveAudienceListener) {
        // Copies id, name and avatar into the listener-facing LiveUserInfo.
        listener.onAudienceLeft(
            LiveUserInfo(
                userID = userInfo.userId,
                userName = userInfo.userName,
                avatarURL = userInfo.avatarUrl
            )
        )
    }
}
