/*
 * Adapts a CompletionHandler result to an optional room ActionCallback. A failure's integer code
 * becomes the room error enum, and a null callback drops both outcomes.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class ActionCallbackHandler2(private val callback: TUIRoomDefine.ActionCallback?) :
    CompletionHandler {
    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
