/*
 * Sends a MessageInfo through the IM SDK for the conversation this store was created with.
 * sendMessage takes or builds a V2TIMMessage and gets the receiver from the prefix of the
 * conversation ID. It starts the send with a MessageSendCallback that holds a copy of the message,
 * then fills in that copy's ID, sender and SENDING status and posts it on EventBus as
 * onMessageSendBegin. The final result reaches the handler later through the callback.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.MessageInfo
import io.trtc.tuikit.atomicxcore.api.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.MessageStatus
import io.trtc.tuikit.atomicxcore.api.MessageType
import io.trtc.tuikit.atomicxcore.api.UserProfile

/**
 * MessageInputStore 实现类
 *
 * 提供消息输入相关功能，包括发送各种类型的消息
 */
class MessageInputStoreImpl(override val conversationID: String) : MessageInputStore(conversationID) {

    override fun sendMessage(message: MessageInfo, handler: CompletionHandler?) {
        // 将 MessageInfo 转换为 V2TIMMessage
        // 如果已有 rawMessage，直接使用；否则根据消息体转换
        val v2TIMMessage = when {
            // An existing rawMessage is sent as it is, and the body fields are ignored.
            message.rawMessage != null -> message.rawMessage
            else -> when (message.messageType) {
                // Each type needs its main field; when that field is null, let yields null and the
                // send fails below with code 6017.
                MessageType.TEXT -> message.messageBody?.text?.let {
                    V2TIMManager.getMessageManager().createTextMessage(it)
                }
                MessageType.IMAGE -> message.messageBody?.originalImagePath?.let {
                    V2TIMManager.getMessageManager().createImageMessage(it)
                }
                MessageType.SOUND -> message.messageBody?.soundPath?.let {
                    // A missing sound duration falls back to 0.
                    V2TIMManager.getMessageManager().createSoundMessage(it, message.messageBody?.soundDuration ?: 0)
                }
                // A file message also needs fileName; return@let null turns a missing name into a
                // conversion failure.
                MessageType.FILE -> message.messageBody?.filePath?.let { filePath ->
                    val fileName = message.messageBody?.fileName ?: return@let null
                    V2TIMManager.getMessageManager().createFileMessage(filePath, fileName)
                }
                // A video message needs path, snapshot path and type, and only the duration may be
                // missing, in which case it falls back to 0.
                MessageType.VIDEO -> message.messageBody?.videoPath?.let { videoPath ->
                    val snapshotPath = message.messageBody?.videoSnapshotPath ?: return@let null
                    val videoType = message.messageBody?.videoType ?: return@let null
                    V2TIMManager.getMessageManager().createVideoMessage(
                        videoPath, videoType,
                        message.messageBody?.videoDuration ?: 0, snapshotPath
                    )
                }
                // The face name is sent as its UTF-8 bytes, with index 0 when faceIndex is absent.
                MessageType.FACE -> message.messageBody?.faceName?.let { faceName ->
                    V2TIMManager.getMessageManager().createFaceMessage(
                        message.messageBody?.faceIndex ?: 0,
                        faceName.toByteArray()
                    )
                }
                // Only the custom data is required; description and extension info are passed on
                // even when they are null.
                MessageType.CUSTOM -> message.messageBody?.customMessage?.data?.let {
                    V2TIMManager.getMessageManager().createCustomMessage(
                        it, message.messageBody?.customMessage?.description,
                        message.messageBody?.customMessage?.extensionInfo
                    )
                }
                else -> null
            }
        }

        // Types not listed above also reach this point, through the else branch.
        if (v2TIMMessage == null) {
            handler?.onFailure(6017, "Failed to convert message")
            return
        }

        // The callback and the fields assigned after sending both work on this copy.
        val messageCopy = message.copy()

        val callback = MessageSendCallback(this, messageCopy, handler)

        val v2ConversationId = conversationID
        // For example, "c2c_u1" gives userID "u1" and a null groupID, and "group_g1" gives groupID
        // "g1"; an ID with neither prefix leaves both null.
        val userID = if (v2ConversationId.startsWith("c2c_")) v2ConversationId.replaceFirst("c2c_", "") else null
        val groupID = if (v2ConversationId.startsWith("group_")) v2ConversationId.replaceFirst("group_", "") else null

        val priority = V2TIMMessage.V2TIM_PRIORITY_NORMAL

        // The false and null arguments are the online-only flag and the offline push info. The
        // call returns the message ID, and the outcome of the send arrives through callback.
        val msgID = V2TIMManager.getMessageManager().sendMessage(
            v2TIMMessage,
            userID,
            groupID,
            priority,
            false,
            null,
            callback
        )

        // These assignments come after sendMessage because msgID is only known then; the callback
        // holds this same copy object.
        messageCopy.msgID = msgID
        messageCopy.isSelf = true
        messageCopy.rawMessage = v2TIMMessage
        messageCopy.timestamp = v2TIMMessage.timestamp
        messageCopy.status = MessageStatus.SENDING

        // The sender is null when the login state holds no user profile.
        val userInfo: UserProfile? = LoginStore.shared.loginState.loginUserInfo.value
        messageCopy.sender = userInfo?.userID

        // Listeners get the conversation ID and the prepared copy, whose status is SENDING.
        EventBus.postNotification("onMessageSendBegin", mapOf(
            "conversationID" to conversationID,
            "message" to messageCopy
        ))
    }
}
