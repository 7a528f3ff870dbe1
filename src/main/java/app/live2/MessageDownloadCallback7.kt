/*
 * Reports one message's file download to MessageListStoreImpl and to the caller's handler.
 * Progress becomes a whole percent, currentSize * 100 / totalSize, so 512 of 2048 bytes gives 25.
 * Success puts in a message body built from filePath, and failure resets progress to 0 before
 * passing on the code and description.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

class MessageDownloadCallback7(
    private val messageManager: MessageListStoreImpl,
    private val messageInfo: MessageInfo,
    private val callback: CompletionHandler?,
    private val filePath: String,
) : V2TIMDownloadCallback {
    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
        MessageListStoreImpl.updateMessageProgress(messageManager, messageInfo.msgID, (progressInfo.currentSize * 100 / progressInfo.totalSize).toInt())
    }

    override fun onSuccess() {
        messageManager.updateMessageBody(messageInfo, MessageBodyTextCopier3(filePath))
        callback?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        MessageListStoreImpl.updateMessageProgress(messageManager, messageInfo.msgID, 0)
        callback?.onFailure(code, desc)
    }
}
