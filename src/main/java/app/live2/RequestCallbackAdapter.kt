/*
 * Adapts room-engine request outcomes to a nullable CompletionHandler. Accepted, cancelled,
 * rejected and timed-out requests all report success with no detail. Only onError reaches
 * onFailure, passing the error's integer value and its message.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class RequestCallbackAdapter(
    val handler: CompletionHandler?
) : TUIRoomDefine.RequestCallback {
    override fun onAccepted(requestID: String, userID: String) {
        handler?.onSuccess()
    }

    override fun onCancelled(requestID: String, userID: String) {
        handler?.onSuccess()
    }

    override fun onError(
        requestID: String?,
        userID: String?,
        code: TUICommonDefine.Error,
        message: String
    ) {
        handler?.onFailure(code.value, message)
    }

    override fun onRejected(requestID: String, userID: String, message: String) {
        // The rejection message is dropped, so the handler cannot tell a rejection from an
        // acceptance.
        handler?.onSuccess()
    }

    override fun onTimeout(requestID: String, userID: String) {
        handler?.onSuccess()
    }

}
