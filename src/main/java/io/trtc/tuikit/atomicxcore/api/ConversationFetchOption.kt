/*
 * Carries conversation-list filter options (type and count, defaulting to UNKNOWN and 100) across
 * Android Parcels, writing the type by enum name and then the count.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取会话列表的筛选选项
 */
data class ConversationFetchOption(
  var type: ConversationType = ConversationType.UNKNOWN,
  var count: Int = 100
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(type.name)
    dest.writeInt(count)
  }

  companion object CREATOR : Parcelable.Creator<ConversationFetchOption> {
    override fun createFromParcel(parcel: Parcel): ConversationFetchOption {
      val option = ConversationFetchOption()
      val typeName = parcel.readString()
      // Fields are read in the order they were written; a name not declared in ConversationType
      // makes valueOf throw.
      option.type = ConversationType.valueOf(typeName!!)
      option.count = parcel.readInt()
      return option
    }

    override fun newArray(size: Int): Array<ConversationFetchOption?> {
      return arrayOfNulls<ConversationFetchOption?>(size)
    }
  }
}
