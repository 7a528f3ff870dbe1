/*
 * Holds one chat message's fields and makes it Parcelable by hand. writeToParcel writes each field
 * in a fixed order, and createFromParcel reads them back in exactly that order. Nullable values
 * are written as an int presence flag (1 or 0), followed by the value only when it is present.
 * Enums are written as their names. Adding, removing or reordering a field in either method
 * without changing the other will misalign every read that follows.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable
import com.tencent.imsdk.v2.V2TIMMessage

data class MessageInfo(
    var msgID: String? = null,
    var sender: String? = null,
    var isSelf: Boolean = false,
    var receiver: String? = null,
    var groupID: String? = null,
    var timestamp: Long? = null,
    var status: MessageStatus = MessageStatus.INIT,
    var progress: Int = 0,
    var needReadReceipt: Boolean = false,
    var readCount: Int = 0,
    var unreadCount: Int = 0,
    var reactions: List<MessageReaction> = emptyList(),
    var replyMessageInfo: ReplyMessageInfo? = null,
    var repliedMessageCount: UInt? = 0u,
    var quoteMessageInfo: ReplyMessageInfo? = null,
    var messageType: MessageType = MessageType.UNKNOWN,
    var messageBody: MessageBody? = null,
    var rawMessage: V2TIMMessage? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msgID)
        parcel.writeString(sender)
        parcel.writeInt(if (isSelf) 1 else 0)
        parcel.writeString(receiver)
        parcel.writeString(groupID)
        // The reader consumes the 1/0 flag first and reads the long only after a 1, so a null
        // timestamp takes up a single int.
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        } else {
            parcel.writeInt(0)
        }
        // Writing the enum by name means the reader's valueOf throws if a name no longer matches a
        // constant.
        parcel.writeString(status.name)
        parcel.writeInt(progress)
        parcel.writeInt(if (needReadReceipt) 1 else 0)
        parcel.writeInt(readCount)
        parcel.writeInt(unreadCount)
        // The list is written as a count followed by that many records. For two reactions this
        // writes 2 and then two records, and the reader loops twice.
        parcel.writeInt(reactions.size)
        reactions.forEach { it.writeToParcel(parcel, flags) }
        if (replyMessageInfo != null) {
            parcel.writeInt(1)
            replyMessageInfo!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (repliedMessageCount != null) {
            parcel.writeInt(1)
            // UInt is stored through toInt and restored with toUInt, which keeps the bits. For
            // example, 3000000000u is written as -1294967296 and read back as 3000000000u.
            parcel.writeInt(repliedMessageCount!!.toInt())
        } else {
            parcel.writeInt(0)
        }
        if (quoteMessageInfo != null) {
            parcel.writeInt(1)
            quoteMessageInfo!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(messageType.name)
        if (messageBody != null) {
            parcel.writeInt(1)
            messageBody!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Goes last and is read back with readSerializable, then cast to V2TIMMessage, which may
        // be null.
        parcel.writeSerializable(rawMessage)
    }

    companion object CREATOR : Parcelable.Creator<MessageInfo> {
        override fun createFromParcel(parcel: Parcel): MessageInfo {
            val msgID = parcel.readString()
            val sender = parcel.readString()
            val isSelf = parcel.readInt() != 0
            val receiver = parcel.readString()
            val groupID = parcel.readString()
            val timestamp = if (parcel.readInt() != 0) parcel.readLong() else null
            // The `!!` holds because writeToParcel always writes a non-null enum name here.
            val status = MessageStatus.valueOf(parcel.readString()!!)
            val progress = parcel.readInt()
            val needReadReceipt = parcel.readInt() != 0
            val readCount = parcel.readInt()
            val unreadCount = parcel.readInt()
            val reactionsCount = parcel.readInt()
            val reactions = ArrayList<MessageReaction>(reactionsCount)
            repeat(reactionsCount) {
                // Each reaction is read through the parcelize-generated creator, so its layout
                // must match what MessageReaction.writeToParcel wrote.
                reactions.add(kotlinx.parcelize.parcelableCreator<MessageReaction>().createFromParcel(parcel))
            }
            val replyMessageInfo = if (parcel.readInt() != 0) {
                ReplyMessageInfo.createFromParcel(parcel)
            } else {
                null
            }
            // The presence flag lets repliedMessageCount come back as null instead of its default
            // 0u.
            val repliedMessageCount = if (parcel.readInt() != 0) {
                parcel.readInt().toUInt()
            } else {
                null
            }
            val quoteMessageInfo = if (parcel.readInt() != 0) {
                ReplyMessageInfo.createFromParcel(parcel)
            } else {
                null
            }
            val messageType = MessageType.valueOf(parcel.readString()!!)
            val messageBody = if (parcel.readInt() != 0) {
                MessageBody.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val rawMessage = parcel.readSerializable() as V2TIMMessage?

            return MessageInfo(
                msgID, sender, isSelf, receiver, groupID, timestamp, status, progress,
                needReadReceipt, readCount, unreadCount, reactions, replyMessageInfo, repliedMessageCount, quoteMessageInfo, messageType, messageBody, rawMessage
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MessageInfo?> = arrayOfNulls(size)
    }
}
