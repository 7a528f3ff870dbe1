/*
 * Copies the given message body, swapping in the stored text only.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageTextCopierAlt(
    private val text: String
) : (MessageBody) -> MessageBody {

    override fun invoke(messageBodyCopy: MessageBody) = messageBodyCopy.copy(text = text)
}
