/*
 * Writes the result of opening the local microphone into the device store, then forwards it to the
 * optional handler. On failure it logs, sets the mic status to OFF and maps the engine error to a
 * DeviceError. On success it logs, sets the status to ON and clears the error. The store is
 * updated before the handler runs, so the handler can already read the new state.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.DeviceError
import io.trtc.tuikit.atomicxcore.api.DeviceStatus

internal class OpenMicrophoneCallback(
    private val controller: DeviceStoreImpl,
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {
    override fun onError(error: TUICommonDefine.Error, message: String?) {
        controller.logger.error("openLocalMicrophone fail, error: $error, message: $message")
        controller.micStatus.value = DeviceStatus.OFF
        // Several engine errors share one device error. Start failure and occupied both give
        // NO_DEVICE_DETECTED. The two permission errors and SYSTEM_VERSION_TOO_LOW give
        // NO_SYSTEM_PERMISSION. Any error not listed gives UNKNOWN_ERROR.
        controller.micError.value = when (error) {
            TUICommonDefine.Error.MICROPHONE_START_FAIL -> DeviceError.NO_DEVICE_DETECTED
            TUICommonDefine.Error.MICROPHONE_OCCUPIED -> DeviceError.NO_DEVICE_DETECTED
            TUICommonDefine.Error.NO_MICROPHONE_PERMISSION -> DeviceError.NO_SYSTEM_PERMISSION
            TUICommonDefine.Error.NO_SYSTEM_PERMISSION_FOR_MICROPHONE -> DeviceError.NO_SYSTEM_PERMISSION
            TUICommonDefine.Error.SYSTEM_VERSION_TOO_LOW -> DeviceError.NO_SYSTEM_PERMISSION
            TUICommonDefine.Error.SUCCESS -> DeviceError.NO_ERROR
            else -> DeviceError.UNKNOWN_ERROR
        }
        // A null message is passed on as an empty string.
        handler?.onFailure(error.value, message.orEmpty())
    }

    override fun onSuccess() {
        controller.logger.info("openLocalMicrophone success")
        controller.micStatus.value = DeviceStatus.ON
        controller.micError.value = DeviceError.NO_ERROR
        handler?.onSuccess()
    }
}
