/*
 * Handles the engine's answer to leaving a live. On success or error alike, the store's current
 * live info is reset to an empty LiveInfo before the optional handler gets the result.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveInfo

class LeaveLiveCallback(
    private val store: LiveListStoreImpl,
    private val handler: CompletionHandler?,
) : TUIRoomDefine.ActionCallback {
    override fun onSuccess() {
        CheckedLog.log(store.logger, "leaveLive onSuccess", "message", 0, "leaveLive onSuccess")
        store.currentLiveInfo.value = LiveInfo()
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        store.logger.log(2, "leaveLive onError: $error, $message")
        // Reset even on error, so a failed leave does not leave the store reporting the old live.
        store.currentLiveInfo.value = LiveInfo()
        handler?.onFailure(error.value, message)
    }
}
