/*
 * Applies string-named message events with a map payload to the message list store's messages
 * flow, acting only when the store's list type is HISTORY. Send-begin appends the message, while
 * progress, failure and success update the matching entry in place. Recall turns the entry into a
 * system message, and delete and clear events remove entries. Most handlers also require the
 * event's conversation ID to match the store's, but recall and delete match by message ID alone.
 * Appends and removals call notifyChangeReason after updating the list, while in-place updates do
 * not.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageBody
import io.trtc.tuikit.atomicxcore.api.MessageInfo
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason
import io.trtc.tuikit.atomicxcore.api.MessageListType
import io.trtc.tuikit.atomicxcore.api.MessageStatus
import io.trtc.tuikit.atomicxcore.api.MessageType
import kotlinx.coroutines.flow.update

class MessageListEventListener(private val store: MessageListStoreImpl) : EventListener {
    /**
     * Unknown event names fall through the when and do nothing. A payload that is not a Map leaves
     * event null, and every branch returns early on that.
     */
    override fun onEvent(name: String, data: Any) {
        // The cast cannot check key or value types, so each field is read with a safe cast, and a
        // missing or mistyped field ends the handler.
        val event = data as? Map<String, Any?>
        when (name) {
            "onMessageSendBegin" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                val message = event["message"] as? MessageInfo ?: return
                if (conversationID != store.conversationID) return
                // A non-INIT message may already be listed, so its old copy is removed first to
                // keep one entry per msgID. For example, list [a, b] with non-INIT b becomes [a,
                // b].
                if (message.status != MessageStatus.INIT) {
                    // 删除同id的消息
                    store.messages.update { messages ->
                        messages.filter { it.msgID != message.msgID }
                    }
                }
                // The message always goes to the end, so a replaced entry moves to the tail.
                store.messages.update { messages ->
                    messages + message
                }
                // Notified only after the list update, so observers see the new message.
                store.notifyChangeReason(MessageListChangeReason.SEND_MESSAGE)
            }
            "onMessageSendProgress" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                val msgID = event["messageID"] as? String ?: return
                // Progress must be an Int; a Long or Double value fails the safe cast and the
                // update is skipped.
                val progressValue = event["progress"] as? Int ?: return
                if (conversationID != store.conversationID) return
                store.messages.update { messages ->
                    messages.map {
                        if (it.msgID == msgID) {
                            it.copy(progress = progressValue)
                        } else {
                            it
                        }
                    }
                }
            }
            "onMessageSendSuccess" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                val msgID = event["messageID"] as? String ?: return
                if (conversationID != store.conversationID) return
                store.messages.update { messages ->
                    messages.map {
                        if (it.msgID == msgID) {
                            // Without a rawMessage the entry is kept as is; return@map exits only
                            // this element's lambda.
                            val sdkMsg = it.rawMessage ?: return@map it
                            // The entry is rebuilt from the SDK message, so its fields, status
                            // included, come from the converter rather than from the old entry.
                            MessageConverter.toMessageInfo(sdkMsg)
                        } else {
                            it
                        }
                    }
                }
            }
            "onMessageSendFailed" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                val msgID = event["messageID"] as? String ?: return
                if (conversationID != store.conversationID) return
                store.messages.update { messages ->
                    messages.map {
                        if (it.msgID == msgID) {
                            // Only the status changes; progress and all other fields are kept.
                            it.copy(status = MessageStatus.SEND_FAIL)
                        } else {
                            it
                        }
                    }
                }
            }
            "onMessageRecalled" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val msgID = event["messageID"] as? String ?: return
                store.messages.update { messages ->
                    messages.map { message ->
                        if (message.msgID == msgID && message.status != MessageStatus.RECALLED) {
                            // If rawMessage is null, the recall body's systemMessage is null.
                            val recallMessage = message.rawMessage?.let {
                                listOf(MessageConverter.buildRecallMessage(it, null, null))
                            }
                            message.copy(
                                messageBody = MessageBody(systemMessage = recallMessage),
                                messageType = MessageType.SYSTEM,
                                status = MessageStatus.RECALLED
                            )
                        } else {
                            message
                        }
                    }
                }
            }
            "onMessageDeleted" -> {
                // Matches by msgID alone, and DELETE_MESSAGE is notified even if no entry matched.
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val msgID = event["messageID"] as? String ?: return
                store.messages.update { messages ->
                    messages.filter { it.msgID != msgID }
                }
                store.notifyChangeReason(MessageListChangeReason.DELETE_MESSAGE)
            }
            "onChatHistoryMessageCleared" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                // Clearing empties the whole list and reports DELETE_MESSAGE only when the
                // conversation ID matches.
                if (conversationID == store.conversationID) {
                    store.messages.value = emptyList()
                    store.notifyChangeReason(MessageListChangeReason.DELETE_MESSAGE)
                }
            }
            "onConversationHistoryMessageCleared" -> {
                if (store.messageListType != MessageListType.HISTORY || event == null) return
                val conversationID = event["conversationID"] as? String ?: return
                // Handled the same way as onChatHistoryMessageCleared.
                if (conversationID == store.conversationID) {
                    store.messages.value = emptyList()
                    store.notifyChangeReason(MessageListChangeReason.DELETE_MESSAGE)
                }
            }
        }
    }
}
