/*
 * Logs the result of a live metadata update through the owner's logger, at level 0 on success and
 * 2 on error, and passes it to the optional handler.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class LiveMetaDataCallback(
    private val owner: LiveListStoreImpl,
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {

    override fun onSuccess() {
        owner.logger.log(0, "updateLiveMetaData onSuccess")
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        owner.logger.log(2, "updateLiveMetaData onError: $error, $message")
        // The Error enum's int value is passed as the failure code.
        handler?.onFailure(error.value, message)
    }
}
