/*
 * Lets a room ActionCallback act as a CompletionHandler. A failure's integer code is turned back
 * into an engine Error with fromInt, and success passes straight through.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomCompletionAdapter(
    private val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
