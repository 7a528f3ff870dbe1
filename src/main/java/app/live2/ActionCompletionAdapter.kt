/*
 * Adapts the completion handler interface to a room engine action callback: success passes
 * straight through, and failure codes become an Error via fromInt. A null callback ignores both.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCompletionAdapter(
    private val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
