/*
 * Abstract send API bound to one conversation ID; create() returns the MessageInputStoreImpl for
 * that conversation.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.MessageInputStoreImpl

abstract class MessageInputStore(
    open val conversationID: String
) {
    abstract fun sendMessage(message: MessageInfo, completion: CompletionHandler? = null)
    companion object {
        @JvmStatic
        fun create(conversationID: String): MessageInputStore {
            return MessageInputStoreImpl(conversationID)
        }
    }
}
