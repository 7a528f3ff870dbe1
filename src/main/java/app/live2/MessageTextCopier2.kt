/*
 * Returns a copy of the given message body with only its text replaced.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageTextCopier2(private val text: String) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody {
        return messageBodyCopy.copy(text = text)
    }
}
