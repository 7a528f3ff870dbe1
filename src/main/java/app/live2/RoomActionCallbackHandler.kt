/*
 * Presents an optional room engine ActionCallback as a CompletionHandler. Integer failure codes
 * are mapped through TUICommonDefine.Error.fromInt and passed with the description. When the
 * callback is null, nothing is reported.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RoomActionCallbackHandler(private val callback: TUIRoomDefine.ActionCallback?) :
    CompletionHandler {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
