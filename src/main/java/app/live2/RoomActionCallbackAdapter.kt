/*
 * Adapts a room-engine ActionCallback to an optional CompletionHandler, passing the error's
 * numeric value and message on failure and nothing more on success.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomActionCallbackAdapter(
    private val callback: CompletionHandler?
) : TUIRoomDefine.ActionCallback {

    override fun onError(error: TUICommonDefine.Error, message: String) {
        callback?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
