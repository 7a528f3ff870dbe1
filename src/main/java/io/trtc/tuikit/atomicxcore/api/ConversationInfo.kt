/*
 * Holds one conversation's data and flattens it into an Android Parcel and back. writeToParcel and
 * createFromParcel must keep the same field sequence, because the Parcel carries no field names.
 * Each nullable enum or nested message is preceded by an int flag, while nullable strings rely on
 * the Parcel's own null handling.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 会话信息
 *
 * 封装单个会话的完整数据，包含会话标识、显示信息、最新消息、草稿文本、未读数等。
 */
data class ConversationInfo(
    /// 会话唯一ID
    var conversationID: String,

    /// 会话类型（单聊、群聊等）
    var type: ConversationType? = null,
    var groupType: GroupType? = null,
    var avatarURL: String? = null,
    var title: String? = null,
    var lastMessage: MessageInfo? = null,
    var draft: String? = null,
    var timestamp: Long = 0L,
    var unreadCount: Int = 0,
    var isPinned: Boolean = false,
    var orderKey: Long = 0L,
    var receiveOption: ConversationReceiveOption = ConversationReceiveOption.RECEIVE,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationID)
        // A 1/0 presence flag comes before the enum name, so a null type writes nothing more; the
        // reader checks the flag before it reads a string.
        parcel.writeInt(if (type != null) 1 else 0)
        type?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (groupType != null) 1 else 0)
        groupType?.let { parcel.writeString(it.name) }
        // Write String (nullable)
        parcel.writeString(avatarURL)
        parcel.writeString(title)
        parcel.writeInt(if (lastMessage != null) 1 else 0)
        // The nested message writes its fields inline into this same Parcel, so the reader must
        // hand it the Parcel at exactly this position.
        lastMessage?.writeToParcel(parcel, flags)
        parcel.writeString(draft)
        parcel.writeLong(timestamp)
        parcel.writeInt(unreadCount)
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeLong(orderKey)
        parcel.writeString(receiveOption.name)
    }

    companion object CREATOR : Parcelable.Creator<ConversationInfo> {
        override fun createFromParcel(parcel: Parcel): ConversationInfo {
            // conversationID is always written non-null, so the !! here holds only for Parcels
            // produced by writeToParcel.
            val info = ConversationInfo(conversationID = parcel.readString()!!)
            val hasType = parcel.readInt()
            info.type = if (hasType != 0) ConversationType.valueOf(parcel.readString()!!) else null
            val hasGroupType = parcel.readInt()
            info.groupType = if (hasGroupType != 0) GroupType.valueOf(parcel.readString()!!) else null
            // Read String (nullable)
            info.avatarURL = parcel.readString()
            info.title = parcel.readString()
            val hasLastMessage = parcel.readInt()
            info.lastMessage = if (hasLastMessage != 0) MessageInfo.CREATOR.createFromParcel(parcel) else null
            info.draft = parcel.readString()
            info.timestamp = parcel.readLong()
            info.unreadCount = parcel.readInt()
            info.isPinned = parcel.readInt() != 0
            info.orderKey = parcel.readLong()
            val receiveOptionName = parcel.readString()
            // receiveOption is always written by name, so valueOf expects a declared
            // ConversationReceiveOption constant.
            info.receiveOption = ConversationReceiveOption.valueOf(receiveOptionName!!)
            return info
        }

        override fun newArray(size: Int): Array<ConversationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
