/*
 * Function object that returns a copy of a MessageBody with its text replaced by the stored text.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageBodyCopier2(private val text: String) : (MessageBody) -> MessageBody {
    override fun invoke(messageBody: MessageBody): MessageBody {
        return messageBody.copy(text = text)
    }
}
