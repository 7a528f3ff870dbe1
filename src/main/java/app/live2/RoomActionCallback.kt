/*
 * Adapts a room engine ActionCallback to an optional CompletionHandler, passing on the error's int
 * value and message when it fails. A null handler turns both outcomes into no-ops.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomActionCallback(private val callback: CompletionHandler?) : TUIRoomDefine.ActionCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        callback?.onFailure(error.value, message)
    }

    override fun onSuccess() {

        callback?.onSuccess()
    }
}
