/*
 * Declares per-message actions such as pinning, emoji reactions, deletion, recall, read receipts
 * and forwarding, each reporting through an optional completion handler.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.UnsupportedMessageActionStore

abstract class MessageActionStore {

    abstract fun pinMessage(message: MessageInfo, pin: Boolean, completion: CompletionHandler? = null)
    abstract fun addEmojiMessage(message: MessageInfo, emojiID: String, completion: CompletionHandler? = null)
    abstract fun deleteMessage(message: MessageInfo, completion: CompletionHandler? = null)
    abstract fun removeEmojiMessage(
        message: MessageInfo,
        emojiID: String,
        completion: CompletionHandler? = null
    )

    abstract fun sendMessageReadReceipt(messageList: List<MessageInfo>, completion: CompletionHandler? = null)
    abstract fun recallMessage(message: MessageInfo, completion: CompletionHandler? = null)
    /**
     * conversationIDList names the target conversations, and forwardType picks SINGLE or MERGE for
     * the whole list.
     */
    abstract fun forwardMessages(
        messageList: List<MessageInfo>,
        forwardType: MessageForwardType,
        conversationIDList: List<String>,
        completion: CompletionHandler? = null
    )


    companion object {

        @JvmStatic
        fun create(): MessageActionStore {
            // Each call builds a new UnsupportedMessageActionStore; nothing is cached, unlike the
            // shared LoginStore.
            return UnsupportedMessageActionStore();
        }


    }

}
