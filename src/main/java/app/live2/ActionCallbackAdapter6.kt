/*
 * Adapts a completion handler onto a room engine action callback, forwarding success and
 * converting each failure code into the engine's error enum.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter6(private val callback: TUIRoomDefine.ActionCallback?) : CompletionHandler {
    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
