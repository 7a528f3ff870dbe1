package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class LiveInfoUpdateCallback(
    val owner: LiveListStoreImpl,
    val modifyFlags: List<*>,
    val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {
    /**
     * Logs at level 0 and then notifies the optional handler.
     */
    override fun onSuccess() {
        val logMsg = "updateLiveInfo onSuccess,modifyFlagList:$modifyFlags"
        owner.logger.log(0, logMsg)
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        val logMsg = "updateLiveInfo onError: $error, $message"
        owner.logger.log(2, logMsg)
        // The SDK error's numeric value is passed on as the failure code.
        handler?.onFailure(error.value, message)
    }
}
