/*
 * Reports the download of one message's media. Progress is stored as a percentage, success writes
 * the local path into the message body before notifying the handler, and an error resets progress
 * to 0.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

class MessageDownloadCallback3(
    private val store: MessageListStoreImpl,
    private val message: MessageInfo,
    private val handler: CompletionHandler?,
    private val localPath: String,
) : V2TIMDownloadCallback {
    override fun onSuccess() {
        store.updateMessageBody(
            message,
            LocalPathUpdate(localPath)
        )
        handler?.onSuccess()
    }

    override fun onProgress(progress: V2TIMElem.V2ProgressInfo) {
        // For example, 512 of 2048 gives 512*100/2048 = 25. Multiplying before dividing avoids a
        // Long quotient of 0.
        val msgProgress = (progress.currentSize * 100 / progress.totalSize).toInt()
        store.updateMessageProgress(message.msgID, msgProgress)
    }

    override fun onError(code: Int, desc: String) {
        store.updateMessageProgress(message.msgID, 0)
        handler?.onFailure(code, desc)
    }
}
