/*
 * Bit-flag message filter that is combined with or, tested with contains, and sent through a
 * Parcel as its raw integer.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

data class MessageFilterType(val rawValue: Int) : Parcelable {
    fun contains(other: MessageFilterType): Boolean {
        // True if any bit overlaps, not only when all do: with this = All or Image (3),
        // contains(Video or Image) gives 6 and 3 = 2, so true.
        return (other.rawValue and this.rawValue) != 0
    }

    fun or(other: MessageFilterType): MessageFilterType {
        return MessageFilterType(other.rawValue or this.rawValue)
    }

    companion object {
        @JvmField
        val All = MessageFilterType(1 shl 0)
        @JvmField
        val Image = MessageFilterType(1 shl 1)
        @JvmField
        val Video = MessageFilterType(1 shl 2)

        @JvmField
        val CREATOR: Parcelable.Creator<MessageFilterType> = object : Parcelable.Creator<MessageFilterType> {
            override fun createFromParcel(parcel: Parcel): MessageFilterType {
                // Reads the single int that writeToParcel writes, so the two must stay in step.
                return MessageFilterType(parcel.readInt())
            }

            override fun newArray(size: Int): Array<MessageFilterType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rawValue)
    }
}
