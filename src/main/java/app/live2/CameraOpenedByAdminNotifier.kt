/*
 * A stateless singleton that forwards an admin camera-open event to a LiveSeatListener.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.LiveSeatListener

/**
 * atomic-x 摄像头被管理员开启 → 以 UNLOCK_ONLY 通知 listener。
 */
internal object CameraOpenedByAdminNotifier : (LiveSeatListener) -> Unit {
    override fun invoke(listener: LiveSeatListener) {
        // The policy is always UNLOCK_ONLY, whatever the caller context.
        listener.onLocalCameraOpenedByAdmin(
            DeviceControlPolicy.UNLOCK_ONLY,
        )
    }
}
