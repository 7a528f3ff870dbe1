/*
 * Adapts a nullable room-engine action callback to CompletionHandler by turning integer failure
 * codes into engine error values; when the callback is null, both outcomes are silently dropped.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter5(
    val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(
            TUICommonDefine.Error.fromInt(code),
            desc
        )
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }

}
