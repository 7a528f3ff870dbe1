/*
 * Notifies a host listener that a guest's application was handled by another host. The guest is
 * built from the request, and the acting host from the user info.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class GuestProcessedByOtherHostNotifier(
    private val request: TUIRoomDefine.Request,
    private val userInfo: TUIRoomDefine.UserInfo,
) : (HostListener) -> Unit {
    override fun invoke(listener: HostListener) {
        val targetGuest =
            LiveUserInfo().apply {
                // The guest's identity comes from the request's fields, not from userInfo.
                userID = request.userId
                userName = request.userName
                avatarURL = request.avatarUrl
            }
        val operatingHost = LiveUserInfo(userInfo.userId, userInfo.userName, userInfo.avatarUrl)
        listener.onGuestApplicationProcessedByOtherHost(targetGuest, operatingHost)
    }
}
