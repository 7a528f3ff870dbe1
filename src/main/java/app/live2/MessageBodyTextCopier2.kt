/*
 * A function object that returns a copy of a MessageBody with its text replaced by the stored
 * string.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageBodyTextCopier2(
    private val text: String,
) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody = messageBodyCopy.copy(text = text)
}
