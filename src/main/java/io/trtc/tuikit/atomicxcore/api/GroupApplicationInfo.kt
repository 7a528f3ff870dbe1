package io.trtc.tuikit.atomicxcore.api

import com.tencent.imsdk.v2.V2TIMGroupApplication

/**
 * A group join or invite application, with the SDK object it came from kept for accept and refuse.
 */
data class GroupApplicationInfo(
    val applicationID: String,
    val groupID: String,
    val fromUser: String?,
    val fromUserNickName: String?,
    val fromUserAvatarURL: String?,
    val toUser: String?,
    val addTime: Long,
    val requestMsg: String?,
    val handledMsg: String?,
    val handledStatus: GroupApplicationHandledStatus,
    val handledResult: GroupApplicationHandledResult,
    val type: GroupApplicationType,
    val application: V2TIMGroupApplication,
)

/**
 * Whether a group application has been handled, and by whom.
 */
enum class GroupApplicationHandledStatus(val value: Int) {
    UNHANDLED(0),
    BY_OTHER(1),
    BY_MYSELF(2);

    companion object {
        private val valueMap = values().associateBy { it.value }

        // Unknown values fall back to UNHANDLED.
        @JvmStatic
        fun parse(value: Int): GroupApplicationHandledStatus = valueMap[value] ?: UNHANDLED
    }
}

/**
 * Outcome of a handled group application.
 */
enum class GroupApplicationHandledResult(val value: Int) {
    REFUSED(0),
    AGREED(1);

    companion object {
        private val valueMap = values().associateBy { it.value }

        // Unknown values fall back to REFUSED.
        @JvmStatic
        fun parse(value: Int): GroupApplicationHandledResult = valueMap[value] ?: REFUSED
    }
}
