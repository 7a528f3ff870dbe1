/*
 * Parcelable holder for a custom message's payload bytes, description and extension bytes, all
 * optional.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomMessageInfo(
    var data: ByteArray? = null,
    var description: String? = null,
    var extensionInfo: ByteArray? = null
) : Parcelable
