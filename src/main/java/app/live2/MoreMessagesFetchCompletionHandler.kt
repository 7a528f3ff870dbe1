/*
 * Wraps a caller's completion for fetching more messages: on success the store is told
 * FETCH_MORE_MESSAGES before the caller's completion runs, while on failure only the code and
 * description are forwarded.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason

internal class MoreMessagesFetchCompletionHandler(
    private val store: MessageListStoreImpl,
    private val actual: CompletionHandler?
) : CompletionHandler {

    override fun onSuccess() {
        store.notifyChangeReason(MessageListChangeReason.FETCH_MORE_MESSAGES)
        actual?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        actual?.onFailure(code, desc)
    }
}
