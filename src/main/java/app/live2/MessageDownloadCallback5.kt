/*
 * Tracks a message file download by writing progress percentages into the message list store. On
 * success it replaces the message body with one built from the local file path, then notifies the
 * handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageInfo

internal class MessageDownloadCallback5(
    val owner: MessageListStoreImpl,
    val message: MessageInfo,
    val handler: CompletionHandler?,
    val filePath: String
) : V2TIMDownloadCallback {
    override fun onError(code: Int, desc: String) {
        // On failure the progress is set back to 0.
        MessageListStoreImpl.updateMessageProgress(owner, message.msgID, 0)
        handler?.onFailure(code, desc)
    }

    override fun onProgress(progress: V2TIMElem.V2ProgressInfo) {
        // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives 51200
        // / 2048 = 25.
        val percent = (progress.currentSize * 100 / progress.totalSize).toInt()
        MessageListStoreImpl.updateMessageProgress(owner, message.msgID, percent)
    }

    override fun onSuccess() {
        owner.updateMessageBody(message, MessageBodyTextCopier2(filePath))
        handler?.onSuccess()
    }
}
