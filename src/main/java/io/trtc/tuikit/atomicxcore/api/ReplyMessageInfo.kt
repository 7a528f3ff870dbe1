package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

/**
 * The message a MessageInfo replies to or quotes. Nothing fills or reads its contents yet, so it
 * carries none and writes nothing to a parcel.
 */
class ReplyMessageInfo : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<ReplyMessageInfo> {
        override fun createFromParcel(parcel: Parcel): ReplyMessageInfo = ReplyMessageInfo()

        override fun newArray(size: Int): Array<ReplyMessageInfo?> = arrayOfNulls(size)
    }
}
