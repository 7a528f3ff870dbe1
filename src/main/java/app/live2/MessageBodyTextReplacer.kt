/*
 * Produces a copy of the given message body whose text is the constructor string.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageBodyTextReplacer(private val text: String) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody {
        return messageBodyCopy.copy(text = text)
    }
}
