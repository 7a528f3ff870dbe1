/*
 * Adapts a CompletionHandler onto an optional room ActionCallback, turning the integer failure
 * code into the engine's error enum; with a null callback both outcomes are ignored.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class ActionCompletionHandler(
    val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {
    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
