/*
 * Adapts a room action callback to a CompletionHandler; a null handler makes both callbacks do
 * nothing.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomActionCallbackAdapter4(private val handler: CompletionHandler?) : TUIRoomDefine.ActionCallback {
    
    override fun onError(error: TUICommonDefine.Error, message: String) {
        // Passes the error's numeric value as the failure code.
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        handler?.onSuccess()
    }
}
