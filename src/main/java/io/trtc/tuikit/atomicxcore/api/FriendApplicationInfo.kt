package io.trtc.tuikit.atomicxcore.api

import com.tencent.imsdk.v2.V2TIMFriendApplication

/**
 * A friend application, with the SDK object it came from kept for accept and refuse.
 */
data class FriendApplicationInfo(
    val application: V2TIMFriendApplication,
    val userID: String,
    val avatarURL: String?,
    val title: String,
    val addReason: String?,
    val applicationType: FriendApplicationType,
) {
    /**
     * One application per user, so the applicant's user ID identifies it.
     */
    val applicationID: String get() = userID
}

/**
 * Direction of a friend application.
 */
enum class FriendApplicationType(val value: Int) {
    COME_IN(1),
    SEND_OUT(2),
    BOTH(3);

    companion object {
        private val valueMap = values().associateBy { it.value }

        // Unknown values fall back to COME_IN.
        @JvmStatic
        fun parse(value: Int): FriendApplicationType = valueMap[value] ?: COME_IN
    }
}
