/*
 * Returns a copy of a MessageBody with only its url replaced by the given value. The download
 * callback uses it to point a message at its saved path.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

internal class MessageBodyUrlCopier(private val url: String) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody {
        return messageBodyCopy.copy(url = url)
    }
}
