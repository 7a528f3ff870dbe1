/*
 * Passes an engine room action result to a nullable CompletionHandler, giving the error's integer
 * value and message on failure.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomActionAdapter(
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {

    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        handler?.onSuccess()
    }
}
