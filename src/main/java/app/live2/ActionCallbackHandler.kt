/*
 * Adapts the CompletionHandler interface to a room-engine ActionCallback: failures are forwarded
 * with the code converted by TUICommonDefine.Error.fromInt, successes are ignored, and a null
 * callback drops everything.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class ActionCallbackHandler(private val callback: TUIRoomDefine.ActionCallback?) : CompletionHandler {

    override fun onSuccess() {
        // 仅在失败时通知 callback
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
