package io.trtc.tuikit.atomicxcore.api

/**
 * Group member role / 群成员角色
 *
 * Represents the role of a member in a group.
 * 表示成员在群组中的角色。
 */
enum class GroupMemberRole(val value: Int) {
    /**
     * All roles / 所有角色
     */
    ALL(0),

    /**
     * Regular member / 普通成员
     */
    MEMBER(200),

    /**
     * Administrator / 管理员
     */
    ADMIN(300),

    /**
     * Group owner / 群主
     */
    OWNER(400);

    companion object {
        private val valueMap = values().associateBy { it.value }

        @JvmStatic
        fun parse(value: Int): GroupMemberRole {
            // Unknown values become MEMBER, while 0 still parses as ALL.
            return valueMap[value] ?: MEMBER
        }
    }
}
