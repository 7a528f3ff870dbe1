/*
 * Follows an IM SDK file download for one message. Progress is turned into a whole percent and
 * stored on the message list store. On success, the local file path is written into the message
 * body before the handler is called. On error, progress is reset to 0 and the code and description
 * are passed on.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

class MessageFileDownloadCallback(
    private val store: MessageListStoreImpl,
    private val message: MessageInfo,
    private val handler: CompletionHandler?,
    private val filePath: String,
) : V2TIMDownloadCallback {
    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
        // Multiplies before dividing so whole-number division keeps partial steps: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        val progress = (progressInfo.currentSize * 100 / progressInfo.totalSize).toInt()
        MessageListStoreImpl.updateMessageProgress(store, message.msgID, progress)
    }

    override fun onSuccess() {
        store.updateMessageBody(message) { it.copy(filePath = filePath) }
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        // Progress goes back to 0 so the message no longer shows a partial download.
        MessageListStoreImpl.updateMessageProgress(store, message.msgID, 0)
        handler?.onFailure(code, desc)
    }
}
