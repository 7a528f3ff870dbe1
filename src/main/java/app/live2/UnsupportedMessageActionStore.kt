/*
 * Implements MessageActionStore with only delete and recall backed by the IM SDK message manager.
 * Read receipts, pinning, emoji add and remove, and forwarding fail at once with code 6017 and a
 * fixed text. Every callback is optional, and a null one makes the call a silent no-op.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageActionStore
import io.trtc.tuikit.atomicxcore.api.MessageForwardType
import io.trtc.tuikit.atomicxcore.api.MessageInfo

class UnsupportedMessageActionStore : MessageActionStore() {

    override fun sendMessageReadReceipt(messageList: List<MessageInfo>, callback: CompletionHandler?) {

        callback?.onFailure(6017, "Send read receipt not implemented yet")

    }

    override fun pinMessage(message: MessageInfo, isPinned: Boolean, callback: CompletionHandler?) {

        // Only the failure text depends on isPinned: true gives the pin text, false the unpin
        // text.
        val messageText = if (isPinned) {

            "Pin message not implemented yet"

        } else {

            "Unpin message not implemented yet"

        }

        callback?.onFailure(6017, messageText)

    }

    override fun addEmojiMessage(message: MessageInfo, emojiID: String, callback: CompletionHandler?) {

        callback?.onFailure(6017, "Add emoji not implemented yet")

    }

    override fun forwardMessages(

        messageList: List<MessageInfo>,

        forwardType: MessageForwardType,

        conversationIDList: List<String>,

        callback: CompletionHandler?

    ) {

        callback?.onFailure(6017, "Forward messages not implemented yet")

    }

    override fun removeEmojiMessage(

        message: MessageInfo,

        emojiID: String,

        callback: CompletionHandler?

    ) {

        callback?.onFailure(6017, "Remove emoji not implemented yet")

    }

    override fun deleteMessage(message: MessageInfo, callback: CompletionHandler?) {

        val messageID = message.msgID

        val rawMessage = message.rawMessage

        // Either missing field fails early with 6017, since the SDK call needs the raw message and
        // the callback is built with the ID.
        if (messageID == null || rawMessage == null) {

            callback?.onFailure(6017, "Message not found for operation")

            return

        }

        // The SDK delete call takes a list, so the single message goes in as a one-element list.
        V2TIMManager.getMessageManager().deleteMessages(listOf(rawMessage), DeleteMessageCallback(messageID, callback))

    }

    override fun recallMessage(message: MessageInfo, callback: CompletionHandler?) {

        val messageID = message.msgID

        val rawMessage = message.rawMessage

        if (messageID == null || rawMessage == null) {

            callback?.onFailure(6017, "Message not found for operation")

            return

        }

        // Recall is done with the SDK's revoke call on the raw message, with the message ID handed
        // to the recall callback.
        V2TIMManager.getMessageManager().revokeMessage(rawMessage, MessageRecallCallback(messageID, callback))

    }

}
