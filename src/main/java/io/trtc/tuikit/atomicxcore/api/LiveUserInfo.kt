/*
 * Mutable holder for a live user's ID, name and avatar URL.
 */
package io.trtc.tuikit.atomicxcore.api

data class LiveUserInfo(
    var userID: String = "",
    var userName: String = "",
    var avatarURL: String = ""
)
