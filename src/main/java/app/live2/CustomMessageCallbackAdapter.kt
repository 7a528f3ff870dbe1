/*
 * Bridges the room engine's custom-message send callback back to a completion handler, reducing
 * the error enum to its integer value and dropping the sent message on success.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class CustomMessageCallbackAdapter(private val handler: CompletionHandler?) : TUIRoomDefine.SendCustomMessageCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess(message: TUIRoomDefine.RoomCustomMessage?) {
        handler?.onSuccess()
    }
}
