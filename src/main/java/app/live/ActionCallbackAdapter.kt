/*
 * Adapts the room engine's ActionCallback to an optional CompletionHandler plus success and error
 * lambdas, which default to no-ops.
 */
package app.live

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter(
    private val handler: CompletionHandler? = null,
    private val successCallback: () -> Unit = NoOpAction,
    private val errorCallback: (TUICommonDefine.Error, String) -> Unit = NoOpErrorAction,
) : TUIRoomDefine.ActionCallback {
    /**
     * The lambda runs before the handler, and error.value passes the enum's numeric code to
     * onFailure.
     */
    override fun onError(error: TUICommonDefine.Error, message: String) {
        errorCallback(error, message)
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        successCallback()
        handler?.onSuccess()
    }

}
