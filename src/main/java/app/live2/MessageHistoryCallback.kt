/*
 * Merges a fetched page of messages into the store's list and marks that direction exhausted on a
 * short page, then completes the handler. Errors go straight to the handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageFetchDirection
import io.trtc.tuikit.atomicxcore.api.MessageFetchOption
import kotlinx.coroutines.flow.update

/**
 *获取直播的历史消息回调
 */
class MessageHistoryCallback(
    private val store: MessageListStoreImpl,
    private val option: MessageFetchOption,
    private val handler: CompletionHandler
) : V2TIMValueCallback<List<V2TIMMessage>> {
    override fun onSuccess(msgs: List<V2TIMMessage>) {
        store.messages.update {
            val incomingMessages = msgs.map { MessageConverter.toMessageInfo(it) }

            // OLDER pages are reversed and placed in front, and other pages are appended. For
            // example, existing [c] with an OLDER page [b, a] becomes [a, b, c].
            if (option.direction == MessageFetchDirection.OLDER) {
                incomingMessages.reversed() + it
            } else {
                it + incomingMessages
            }
        }

        msgs.let {
            // Fewer than pageCount messages, such as 5 of 20, clears hasNewer for NEWER and
            // hasOlder for any other direction.
            if (it.size < option.pageCount) {
                if (option.direction == MessageFetchDirection.NEWER) {
                    store.hasNewer.value = false
                } else {
                    store.hasOlder.value = false
                }
            }
        }

        handler.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        handler.onFailure(code, desc)
    }
}
