package io.trtc.tuikit.atomicxcore.api

/**
 * The logged-in user's own profile. Null fields are unknown, or left as they are by setSelfInfo.
 */
data class UserProfile(
    var userID: String? = null,
    var nickname: String? = null,
    var avatarURL: String? = null,
    var selfSignature: String? = null,
    var gender: Gender? = null,
    var role: Int? = null,
    var level: Int? = null,
    var birthday: Long? = null,
    var allowType: AllowType? = null,
    var customInfo: Map<String, ByteArray>? = null,
)
