/*
 * Maps a MessageBody to a copy with text replaced and its other fields kept.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageTextCopier(private val text: String) : (MessageBody) -> MessageBody {
  override fun invoke(messageBodyCopy: MessageBody): MessageBody {
    return messageBodyCopy.copy(text = text)
  }
}
