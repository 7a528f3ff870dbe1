/*
 * Adapts one room user into a callback that tells a live audience listener that user joined,
 * copying the user's ID, name and avatar URL into a LiveUserInfo.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.LiveAudienceListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class AudienceJoinNotifier(private val userInfo: TUIRoomDefine.UserInfo) : (LiveAudienceListener) -> Unit {
    override fun invoke(listener: LiveAudienceListener) = listener.onAudienceJoined(
        LiveUserInfo(
            userID = userInfo.userId,
            userName = userInfo.userName,
            avatarURL = userInfo.avatarUrl
        )
    )
}
