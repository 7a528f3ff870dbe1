/*
 * Bridges a file download for one message to the message store. Progress is stored as a whole
 * percentage, success swaps the body's url for the local path, and failure resets progress to 0.
 * Each terminal callback then notifies the completion handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

internal class MessageUrlDownloadCallback(
    private val store: MessageListStoreImpl,
    private val message: MessageInfo,
    private val completion: CompletionHandler?,
    private val path: String,
) : V2TIMDownloadCallback {
    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
        // Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
        val progress = (progressInfo.currentSize * 100 / progressInfo.totalSize).toInt()
        store.updateMessageProgress(message.msgID, progress)
    }

    override fun onSuccess() {
        // The message body url becomes the local download path.
        store.updateMessageBody(message, MessageBodyUrlCopier(path))
        completion?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        store.updateMessageProgress(message.msgID, 0)
        completion?.onFailure(code, desc)
    }
}
