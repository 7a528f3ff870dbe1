/*
 * Counterpart of the guest-application notifier for the other direction: invoked with a
 * GuestListener, it copies the captured request's user ID, name and avatar into a fresh
 * LiveUserInfo and reports a received host invitation.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class HostInvitationNotifier(private val request: TUIRoomDefine.Request) : (GuestListener) -> Unit {
    override fun invoke(listener: GuestListener) {
        val user = LiveUserInfo().apply {
            userID = request.userId
            userName = request.userName
            avatarURL = request.avatarUrl
        }
        listener.onHostInvitationReceived(user)
    }
}
