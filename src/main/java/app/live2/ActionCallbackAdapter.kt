/*
 * Forwards room-engine action results to an optional CompletionHandler, turning the engine error
 * enum into its numeric value; with a null handler both outcomes are ignored.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * Callback adapter: convert internal TUIRoomDefine.ActionCallback to public CompletionHandler
 */
class ActionCallbackAdapter(private val handler: CompletionHandler?) : TUIRoomDefine.ActionCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        handler?.onSuccess()
    }
}
