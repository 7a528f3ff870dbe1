/*
 * Tells a guest listener that a host's invitation was cancelled, passing a user built from the
 * request's ID, name and avatar.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class InvitationCancelledNotifier(
    private val request: TUIRoomDefine.Request,
) : (GuestListener) -> Unit {
    override fun invoke(listener: GuestListener) {
        val userInfo =
            LiveUserInfo().apply {
                userID = request.userId
                userName = request.userName
                avatarURL = request.avatarUrl
            }
        listener.onHostInvitationCancelled(userInfo)
    }
}
