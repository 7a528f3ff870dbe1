/*
 * Implements Function1 so it can be passed as a (HostListener) -> Unit action; each call builds a
 * fresh LiveUserInfo from the request's ID, name and avatar and reports the guest's cancelled
 * application to that listener.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

internal class GuestCancelNotifier(private val request: TUIRoomDefine.Request) : Function1<HostListener, Unit> {
    override fun invoke(listener: HostListener) {
        val liveUserInfo = LiveUserInfo().apply {
            this.userID = request.userId
            this.userName = request.userName
            this.avatarURL = request.avatarUrl
        }
        listener.onGuestApplicationCancelled(liveUserInfo)
    }
}
