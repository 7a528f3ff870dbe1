/*
 * Pairs each group type with its string value and turns strings back into constants.
 */
package io.trtc.tuikit.atomicxcore.api

enum class GroupType(val value: String) {
    WORK("Work"),
    PUBLIC("Public"),
    MEETING("Meeting"),
    AVCHATROOM("AVChatRoom"),
    COMMUNITY("Community");

    companion object {
        /**
         * Keys are case-sensitive, so parse("work") misses and returns WORK.
         */
        private val valueMap = entries.associateBy { it.value }

        // Unknown values fall back to WORK.
        @JvmStatic
        fun parse(value: String): GroupType {
            return valueMap[value] ?: WORK
        }
    }
}
