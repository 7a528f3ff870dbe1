package io.trtc.tuikit.atomicxcore.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can travel in a Bundle. All fields are
 * mutable vars, and totalUserCount is unsigned, so it never goes negative.
 */
@Parcelize
data class MessageReaction(
    /** Reaction ID, used to uniquely identify an emoji reaction. */
    var reactionID: String,

    /** Emoji resource locator (URL). */
    var resourcePath: String = "",

    /** Whether reacted to by self. */
    var reactedByMyself: Boolean = false,

    /** Number of users reacted to one emoji. */
    var totalUserCount: UInt = 0u
) : Parcelable
