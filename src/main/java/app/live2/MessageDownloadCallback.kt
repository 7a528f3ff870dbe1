/*
 * Bridges the SDK download callback to MessageListStoreImpl, keyed by the message ID, and to the
 * caller's optional CompletionHandler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

/**
 * Writes download progress into the message's progress, resets it to 0 on failure, and rewrites
 * the body on success before calling back.
 */
class MessageDownloadCallback(
    private val messageStore: MessageListStoreImpl,
    private val message: MessageInfo,
    private val callback: CompletionHandler?,
    private val path: String
) : V2TIMDownloadCallback {
    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
        // Integer percentage, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
        val progress = (progressInfo.currentSize * 100 / progressInfo.totalSize).toInt()
        MessageListStoreImpl.updateMessageProgress(messageStore, message.msgID, progress)
    }

    override fun onError(code: Int, desc: String) {
        MessageListStoreImpl.updateMessageProgress(messageStore, message.msgID, 0)
        callback?.onFailure(code, desc)
    }

    override fun onSuccess() {
        // The body is rewritten before onSuccess, so the handler runs only after the store holds
        // the new body.
        messageStore.updateMessageBody(message, MessageTextCopier(path))
        callback?.onSuccess()
    }
}
