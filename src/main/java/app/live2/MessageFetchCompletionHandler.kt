/*
 * Wraps a caller's completion so that a successful message fetch first tells MessageListStoreImpl
 * the change reason FETCH_MESSAGES and then forwards success; failures pass straight through, and
 * a null completion is tolerated.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason

internal class MessageFetchCompletionHandler(
    private val store: MessageListStoreImpl,
    private val actual: CompletionHandler?
) : CompletionHandler {

    override fun onSuccess() {
        store.notifyChangeReason(MessageListChangeReason.FETCH_MESSAGES)
        actual?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        actual?.onFailure(code, desc)
    }
}
