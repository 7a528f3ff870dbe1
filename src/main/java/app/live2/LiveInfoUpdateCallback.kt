/*
 * Reports the result of a live-info update: each outcome is logged through the owner's logger,
 * then forwarded to the optional completion handler.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class LiveInfoUpdateCallback(
    val owner: LiveListStoreImpl,
    val modifyFlags: List<*>,
    val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {
    override fun onSuccess() {
        owner.logger.log(0, "updateLiveInfo onSuccess,modifyFlagList:$modifyFlags")
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        owner.logger.log(2, "updateLiveInfo onError: $error, $message")
        // The error enum is passed on as its numeric value, together with the message.
        handler?.onFailure(error.value, message)
    }
}
