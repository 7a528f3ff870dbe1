/*
 * Replaces only the text of a message body and keeps every other field as copy leaves it.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageTextCopier3(private val text: String) : (MessageBody) -> MessageBody {
    override fun invoke(original: MessageBody): MessageBody = original.copy(text = text)
}
