/*
 * Maps a message body to a copy whose text is the text given at construction.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageBodyCopier(private val text: String) : (MessageBody) -> MessageBody {

    override fun invoke(messageBodyCopy: MessageBody): MessageBody {
        return messageBodyCopy.copy(
            text = text
        )
    }

}
