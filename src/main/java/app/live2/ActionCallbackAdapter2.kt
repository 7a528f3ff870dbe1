/*
 * Forwards a CompletionHandler result to an optional engine ActionCallback; on failure the integer
 * code is turned into an engine Error first.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter2(private val callback: TUIRoomDefine.ActionCallback?) : CompletionHandler {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
