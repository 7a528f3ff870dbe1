/*
 * Turns guest-application responses into callbacks on the deprecated view's connection observers,
 * reached through owner.forEachConnectionObserver. On acceptance it may first start the view's
 * camera and microphone, as the view's auto-open flags say; on rejection or timeout it only
 * notifies the observers. Each notification copies a user into a new TUIRoomDefine.UserInfo, and a
 * null observer is skipped.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.NoResponseReason
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated

internal class GuestApplicationListener(
    private val owner: LiveCoreViewImplObserverDeprecated
) : GuestListener() {
    override fun onGuestApplicationResponded(isAccept: Boolean, guestUser: LiveUserInfo) {
        if (isAccept) {
            // viewRef is read again at each use; once the view is gone the log shows null and
            // neither device is started.
            owner.logger.log(0, "onUserConnectionAccepted:${(owner.viewRef.get() as LiveCoreViewDeprecated?)?.coGuestAutoOpenCamera}")
            // The current front-camera flag is read here and passed to startCamera, so the camera
            // opens facing the way the device state reports.
            val cameraPosition = DeviceStore.shared().deviceState.isFrontCamera.value
            if ((owner.viewRef.get() as LiveCoreViewDeprecated?)?.coGuestAutoOpenCamera == true) {
                (owner.viewRef.get() as LiveCoreViewDeprecated?)?.startCamera(cameraPosition, null)
            }
            if ((owner.viewRef.get() as LiveCoreViewDeprecated?)?.coGuestAutoOpenMicrophone == true) {
                (owner.viewRef.get() as LiveCoreViewDeprecated?)?.startMicrophone(null)
            }
            // Devices are started before any observer hears of the acceptance.
            owner.forEachConnectionObserver { observer -> 
                notifyConnectionAccepted(guestUser, observer)
            }
        } else {
            owner.logger.log(0, "onGuestApplicationResponded => onUserConnectionRejected")
            owner.forEachConnectionObserver { observer ->
                notifyConnectionRejected(guestUser, observer)
            }
        }
    }

    override fun onGuestApplicationNoResponse(reason: NoResponseReason) {
        // Only TIMEOUT is forwarded; any other reason is dropped without a log entry.
        if (reason == NoResponseReason.TIMEOUT) {
            owner.logger.log(0, "onGuestApplicationNoResponse => onUserConnectionTimeout")
            owner.forEachConnectionObserver { observer -> 
                notifyConnectionTimeout(observer)
            }
        }
    }

    companion object {
        /**
         * observer?.apply does nothing for a null observer; inside the block
         * onUserConnectionAccepted is called on that observer.
         */
        private fun notifyConnectionAccepted(userInfo: LiveUserInfo, observer: LiveCoreViewDefine.ConnectionObserver?) {
            observer?.apply {
                val info = TUIRoomDefine.UserInfo().apply {
                    userId = userInfo.userID
                    userName = userInfo.userName
                    avatarUrl = userInfo.avatarURL
                }
                onUserConnectionAccepted(info)
            }
        }

        private fun notifyConnectionRejected(userInfo: LiveUserInfo, observer: LiveCoreViewDefine.ConnectionObserver?) {
            observer?.apply {
                val info = TUIRoomDefine.UserInfo().apply {
                    userId = userInfo.userID
                    userName = userInfo.userName
                    avatarUrl = userInfo.avatarURL
                }
                onUserConnectionRejected(info)
            }
        }

        /**
         * The timeout carries the local user's own info from TUIRoomEngine.getSelfInfo, since no
         * guest user is passed in.
         */
        private fun notifyConnectionTimeout(observer: LiveCoreViewDefine.ConnectionObserver?) {
            observer?.apply {
                val info = TUIRoomDefine.UserInfo().apply {
                    userId = TUIRoomEngine.getSelfInfo().userId
                    userName = TUIRoomEngine.getSelfInfo().userName
                    avatarUrl = TUIRoomEngine.getSelfInfo().avatarUrl
                }
                onUserConnectionTimeout(info)
            }
        }
    }
}
