/*
 * Bridges CompletionHandler results into an optional room ActionCallback, and a null callback
 * makes both methods do nothing.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter3(private val callback: TUIRoomDefine.ActionCallback?) : CompletionHandler {

    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        // The integer code is mapped through Error.fromInt before it reaches onError.
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
