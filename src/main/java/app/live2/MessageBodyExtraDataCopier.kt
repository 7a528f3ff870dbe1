/*
 * Returns a copy of the given MessageBody in which only extraData is replaced by the stored
 * string.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody

class MessageBodyExtraDataCopier(
    private val extraData: String
) : (MessageBody) -> MessageBody {
    override fun invoke(messageBodyCopy: MessageBody): MessageBody {
        return messageBodyCopy.copy(extraData = extraData)
    }
}
