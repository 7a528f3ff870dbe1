package io.trtc.tuikit.atomicxcore.api

/**
 * Group join option / 群组加入选项
 *
 * Defines the conditions for joining a group.
 * 定义加入群组的条件。
 */
enum class GroupJoinOption(val value: Int) {
    /**
     * No one can join / 不允许任何人加入
     */
    FORBID(0),

    /**
     * Admin approval required / 需要管理员批准
     */
    AUTH(1),

    /**
     * Anyone can join freely / 任何人都可以自由加入
     */
    ANY(2);

    companion object {
        private val valueMap = values().associateBy { it.value }

        @JvmStatic
        fun parse(value: Int): GroupJoinOption {
            // Any unrecognised value maps to ANY, so unknown input reads as open joining.
            return valueMap[value] ?: ANY
        }
    }
}
