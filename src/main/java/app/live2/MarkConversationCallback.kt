package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * Reports the result of marking a conversation. The list itself follows the SDK's
 * onConversationChanged event.
 */
class MarkConversationCallback(
    private val handler: CompletionHandler?
) : V2TIMCallback {
    override fun onSuccess() {
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Unknown error")
    }
}
