/*
 * Completes a request to open the local camera: it writes status, error and facing into the device
 * store and logs, and only then forwards the result to the optional handler, so the handler sees
 * the updated state.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.DeviceError
import io.trtc.tuikit.atomicxcore.api.DeviceStatus

internal class CameraOpenCallback(
    private val deviceStore: DeviceStoreImpl,
    private val isFront: Boolean,
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {

    override fun onSuccess() {
        deviceStore.logger.log(0, "openLocalCamera success")
        deviceStore.cameraStatus.value = DeviceStatus.ON
        deviceStore.cameraError.value = DeviceError.NO_ERROR
        // The isFront flag passed in at construction is stored as the front-camera state.
        deviceStore.isFrontCamera.value = isFront
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        deviceStore.cameraStatus.value = DeviceStatus.OFF
        // INVALID_PARAMETER leaves the error at NO_ERROR even though status is OFF; device and
        // permission failures get their own errors, and any other code becomes UNKNOWN_ERROR.
        deviceStore.cameraError.value = when (error) {
            TUICommonDefine.Error.INVALID_PARAMETER -> DeviceError.NO_ERROR
            TUICommonDefine.Error.DEVICE_ERROR,
            TUICommonDefine.Error.DEVICE_START_FAIL -> DeviceError.NO_DEVICE_DETECTED
            TUICommonDefine.Error.MICROPHONE_NOT_AUTHORIZED,
            TUICommonDefine.Error.CAMERA_NOT_AUTHORIZED,
            TUICommonDefine.Error.SCREEN_SHARE_NOT_AUTHORIZED -> DeviceError.NO_SYSTEM_PERMISSION
            else -> DeviceError.UNKNOWN_ERROR
        }
        deviceStore.logger.log(2, "openLocalCamera fail, error: $error, message: $message")
        // The handler receives the engine's numeric code, not the mapped DeviceError.
        handler?.onFailure(error.value, message)
    }
}
