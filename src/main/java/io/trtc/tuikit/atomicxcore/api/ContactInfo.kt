/*
 * Carries one contact's identity, display fields and flags across Android Parcel boundaries.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order, so adding or reordering a field means changing both sides together. Enums
 * are written as their name strings and rebuilt with valueOf.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Information about a contact.
 */
data class ContactInfo(
    var contactID: String,
    var type: ContactType? = null,
    var avatarURL: String? = null,
    var title: String? = null,
    var isContact: Boolean? = null,
    var isInGroup: Boolean? = null,
    var onlineStatus: ContactOnlineStatus = ContactOnlineStatus.UNKNOWN,
) : Parcelable {
    override fun describeContents(): Int = 0

    // Nullable fields are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactID)
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Only the name is written, and reading relies on valueOf, which throws if the name
            // matches no ContactType constant.
            dest.writeString(type.name)
        }
        dest.writeString(avatarURL)
        dest.writeString(title)
        val isContact = this.isContact
        if (isContact == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A Boolean takes two ints: isContact = false writes 1 then 0, while null writes just
            // 0.
            dest.writeInt(if (isContact) 1 else 0)
        }
        val isInGroup = this.isInGroup
        if (isInGroup == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isInGroup) 1 else 0)
        }
        // onlineStatus cannot be null, so it has no presence flag and is always written.
        dest.writeString(onlineStatus.name)
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(source: Parcel): ContactInfo {
            val contactID = source.readString()!!
            val type = if (source.readInt() == 0) null else ContactType.valueOf(source.readString()!!)
            val avatarURL = source.readString()
            val title = source.readString()
            val isFriend = if (source.readInt() == 0) null else source.readInt() != 0
            // Uses the same flag-then-value layout as isFriend, with the test written the other
            // way round: a nonzero flag reads the next int, and zero gives null.
            val isInGroup = if (source.readInt() != 0) source.readInt() != 0 else null
            val onlineStatusName = source.readString()!!
            return ContactInfo(
                contactID = contactID,
                type = type,
                avatarURL = avatarURL,
                title = title,
                isContact = isFriend,
                isInGroup = isInGroup,
                onlineStatus = ContactOnlineStatus.valueOf(onlineStatusName)
            )
        }

        override fun newArray(size: Int): Array<ContactInfo?> = arrayOfNulls(size)
    }
}
