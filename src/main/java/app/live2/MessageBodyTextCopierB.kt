/*
 * Function object that returns a copy of the given MessageBody with the captured text and all
 * other fields kept.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

/** 返回替换了文本字段的 [MessageBody] 副本。 */
class MessageBodyTextCopierB(private val text: String) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody = messageBodyCopy.copy(text = text)
}
