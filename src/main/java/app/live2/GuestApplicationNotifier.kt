/*
 * Function object that copies the captured room request's user ID, name and avatar into a
 * LiveUserInfo and reports it to a HostListener as a received guest application. Each invocation
 * builds a new LiveUserInfo.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class GuestApplicationNotifier(private val request: TUIRoomDefine.Request) : (HostListener) -> Unit {
    override fun invoke(listener: HostListener) {
        val user = LiveUserInfo().apply {
            userID = request.userId
            userName = request.userName
            avatarURL = request.avatarUrl
        }
        listener.onGuestApplicationReceived(user)
    }
}
