package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveSeatListener

/**
 * atomic-x 摄像头被管理员关闭 Lambda → onLocalCameraClosedByAdmin 通知 listener，
 * 与 [CameraOpenedByAdminNotifier] 对称。
 */
internal object CameraClosedByAdminNotifier : (LiveSeatListener) -> Unit {
    /**
     * Unlike the camera-opened notification, this passes no DeviceControlPolicy.
     */
    override fun invoke(listener: LiveSeatListener) {
        listener.onLocalCameraClosedByAdmin()
    }
}
