package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * Applies the new receive option to the cached conversation and posts the mute change (through
 * ConversationStoreImpl.applyReceiveOption), then completes. Serves group and C2C conversations.
 */
class SetGroupReceiveOptCallback(
    private val handler: CompletionHandler?,
    private val receiveOpt: Int,
    private val store: ConversationStoreImpl,
    private val conversationID: String,
    private val isMuted: Boolean
) : V2TIMCallback {
    override fun onSuccess() {
        ConversationStoreImpl.applyReceiveOption(receiveOpt, store, conversationID, isMuted)
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Unknown error")
    }
}

typealias SetC2CReceiveOptCallback = SetGroupReceiveOptCallback
