/*
 * Keeps a HISTORY-type MessageListStoreImpl in step with incoming message events, and every
 * handler returns at once for other list types. New messages from the store's own conversation are
 * converted and appended, and then the change reason is announced. Recalls and modifications
 * rewrite matching entries in place through atomic update calls on the messages flow.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReactionChangeInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import io.trtc.tuikit.atomicxcore.api.MessageBody
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason
import io.trtc.tuikit.atomicxcore.api.MessageListType
import io.trtc.tuikit.atomicxcore.api.MessageStatus
import io.trtc.tuikit.atomicxcore.api.MessageType
import kotlinx.coroutines.flow.update

class MessageHistoryListener(
    val store: MessageListStoreImpl
) : V2TIMAdvancedMsgListener() {

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // HISTORY mode only processes messages for the specific conversation it was created for
        if (store.messageListType != MessageListType.HISTORY) return

        val convId = store.conversationID
        
        // Only count messages belonging to the target conversation
        val targetID = if (convId.startsWith("c2c_")) convId.replaceFirst("c2c_", "") else null
        val targetGroupID = if (convId.startsWith("group_")) convId.replaceFirst("group_", "") else null
        val shouldCount = msg.userID == targetID && msg.groupID == targetGroupID
        
        if (shouldCount) {
            val messageInfo = MessageConverter.toMessageInfo(msg)
            // The message is appended before notification, so observers told RECV_MESSAGE already
            // see it in the list.
            store.messages.update { current -> current + messageInfo }
            store.notifyChangeReason(MessageListChangeReason.RECV_MESSAGE)
        }
    }

    override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
        // The base handler runs before the list-type check, so it is called for every list type.
        super.onRecvMessageRevoked(msgID, operateUser, reason)
        if (store.messageListType != MessageListType.HISTORY) return

        store.messages.update { current ->
            current.map {
                // Entries already marked RECALLED are skipped, so a repeated revoke event does not
                // rebuild the system message.
                if (it.msgID == msgID && it.status != MessageStatus.RECALLED) {
                    val recallMessage = MessageConverter.buildRecallMessage(
                        it.rawMessage!!, operateUser, reason
                    )
                    // The recalled entry keeps its msgID but becomes a SYSTEM message whose body
                    // holds only the recall notice, built from the raw message, the operator and
                    // the reason.
                    it.copy(
                        status = MessageStatus.RECALLED,
                        messageType = MessageType.SYSTEM,
                        messageBody = MessageBody(systemMessage = listOf(recallMessage))
                    )
                } else {
                    it
                }
            }
        }
    }

    override fun onRecvMessageModified(msg: V2TIMMessage) {
        if (store.messageListType != MessageListType.HISTORY) return

        msg.let {
            store.messages.update { current ->
                current.map { msgInfo ->
                    if (msgInfo.msgID == it.msgID) {
                        // A matched entry is replaced wholesale by a fresh conversion of the
                        // modified message; a msgID that is not in the list changes nothing.
                        MessageConverter.toMessageInfo(it)
                    } else {
                        msgInfo
                    }
                }
            }
        }
    }

    override fun onRecvMessageExtensionsDeleted(msgID: String, extensionKeys: List<String>) {
        if (store.messageListType != MessageListType.HISTORY) return

        store.messages.update { current ->
            current.map { msgInfo ->
                if (msgInfo.msgID == msgID) {
                    msgInfo
                } else {
                    msgInfo
                }
            }
        }
    }

    override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>) {
        if (store.messageListType != MessageListType.HISTORY) return

        val messageIDs = receiptList.mapNotNull { it.msgID }.toSet()
        if (messageIDs.isNotEmpty()) {
            store.messages.update { current ->
                current.map { msgInfo ->
                    if (messageIDs.contains(msgInfo.msgID)) {
                        msgInfo
                    } else {
                        msgInfo
                    }
                }
            }
        }
    }

    override fun onRecvMessageReactionsChanged(changedList: List<V2TIMMessageReactionChangeInfo>) {
        if (store.messageListType != MessageListType.HISTORY) return

        changedList.let { changes ->
            val messageIDs = changes.mapNotNull { it.messageID }.toSet()
            if (messageIDs.isNotEmpty()) {
                store.messages.update { current ->
                    current.map { msgInfo ->
                        if (messageIDs.contains(msgInfo.msgID)) {
                            msgInfo
                        } else {
                            msgInfo
                        }
                    }
                }
            }
        }
    }
}
