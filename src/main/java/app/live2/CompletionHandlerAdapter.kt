/*
 * Adapts the room engine's ActionCallback to an optional CompletionHandler, forwarding success and
 * error code with message; with a null handler both callbacks do nothing.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class CompletionHandlerAdapter(private val handler: CompletionHandler?) : TUIRoomDefine.ActionCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        handler?.onSuccess()
    }
}
