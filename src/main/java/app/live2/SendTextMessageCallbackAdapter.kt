/*
 * Adapts the room engine's text-message callback to a CompletionHandler: errors pass on the enum's
 * int value and the message, success drops the sent message, and a null handler ignores both.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class SendTextMessageCallbackAdapter(private val handler: CompletionHandler?) : TUIRoomDefine.SendTextMessageCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.getValue(), message)
    }

    override fun onSuccess(message: TUIRoomDefine.RoomTextMessage?) {
        handler?.onSuccess()
    }
}
