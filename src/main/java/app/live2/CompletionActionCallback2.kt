/*
 * Adapts a room-engine ActionCallback to a nullable CompletionHandler: success is forwarded, and
 * on failure the engine error's numeric value is passed along with its message; a null handler
 * makes both callbacks do nothing.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class CompletionActionCallback2(private val handler: CompletionHandler?) :
    TUIRoomDefine.ActionCallback {
    override fun onSuccess() {
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }
}
