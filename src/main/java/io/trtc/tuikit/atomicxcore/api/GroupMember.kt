package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable
import com.tencent.imsdk.v2.V2TIMManager

/**
 * Group member / 群组成员
 *
 * Basic information about a group member.
 * 群组成员基本信息。
 */
data class GroupMember(
    /**
     * User ID / 用户 ID
     */
    var userID: String,

    /**
     * Nickname / 昵称
     */
    var nickname: String? = null,

    /**
     * Avatar URL / 头像 URL
     */
    var avatarURL: String? = null,

    /**
     * Name card (group-specific nickname) / 群名片（群内昵称）
     */
    var nameCard: String? = null,

    /**
     * Role within the group / 群成员角色
     */
    var role: GroupMemberRole = GroupMemberRole.MEMBER,

    /**
     * Mute expiration timestamp in seconds / 禁言到期时间戳（秒）
     */
    var muteUntil: Long = 0L
) : Parcelable {
    /**
     * Whether the member is currently muted / 是否处于禁言状态
     */
    val isMuted: Boolean
        get() {
            // Zero means never muted, and it skips the server-time query.
            if (muteUntil == 0L) {
                return false
            }
            val serverTime = V2TIMManager.getInstance().getServerTime()
            // Compares against server time, not the device clock. The check is strict: with
            // muteUntil 1000, a time of 999 is muted and 1000 is not.
            return muteUntil > serverTime
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        parcel.writeString(userID)
        parcel.writeString(nickname)
        parcel.writeString(avatarURL)
        parcel.writeString(nameCard)
        // The role is stored by name, so renaming a constant breaks reading back parcels that were
        // already written.
        parcel.writeString(role.name)
        parcel.writeLong(muteUntil)
    }

    companion object CREATOR : Parcelable.Creator<GroupMember> {
        override fun createFromParcel(parcel: Parcel): GroupMember {
            // A null userID or role makes the !! read throw.
            return GroupMember(
                userID = parcel.readString()!!,
                nickname = parcel.readString(),
                avatarURL = parcel.readString(),
                nameCard = parcel.readString(),
                role = GroupMemberRole.valueOf(parcel.readString()!!),
                muteUntil = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GroupMember?> {
            return arrayOfNulls(size)
        }
    }
}
