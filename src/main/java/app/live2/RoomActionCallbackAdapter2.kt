/*
 * Adapts an atomic-x CompletionHandler to an optional room ActionCallback, passing on success and
 * translating failure codes.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class RoomActionCallbackAdapter2(
    private val callback: TUIRoomDefine.ActionCallback?,
) : CompletionHandler {

    override fun onSuccess() {
        callback?.onSuccess()
    }

    /**
     * The integer code is mapped through Error.fromInt; with a null callback, both methods do
     * nothing.
     */
    override fun onFailure(code: Int, desc: String) {
        callback?.onError(
            TUICommonDefine.Error.fromInt(code),
            desc,
        )
    }
}
