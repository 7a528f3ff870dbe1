/*
 * Relays download callbacks for one message into MessageListStoreImpl. Progress updates the
 * message's percentage, success rewrites the message body with the target path, and an error
 * resets progress before the caller is told.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

class MessageDownloadCallback2(
    private val manager: MessageListStoreImpl,
    private val message: MessageInfo,
    private val completionHandler: CompletionHandler?,
    private val targetPath: String
) : V2TIMDownloadCallback {

    override fun onSuccess() {
        // The body is updated before onSuccess is reported to the handler.
        manager.updateMessageBody(message, MessageTextCopier3(targetPath))
        completionHandler?.onSuccess()
    }

    override fun onError(code: Int, desc: String) {
        // A failed download resets the progress to 0 before the caller hears of the failure.
        MessageListStoreImpl.updateMessageProgress(manager, message.msgID, 0)
        completionHandler?.onFailure(code, desc)
    }

    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
        // Turns byte counts into a whole percentage by multiplying before dividing. For example,
        // 512 of 2048 gives 51200 / 2048 = 25.
        val progress = (progressInfo.currentSize * 100 / progressInfo.totalSize).toInt()
        MessageListStoreImpl.updateMessageProgress(manager, message.msgID, progress)
    }
}
