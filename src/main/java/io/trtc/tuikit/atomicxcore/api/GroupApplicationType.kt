package io.trtc.tuikit.atomicxcore.api

/**
 * Group application type / 群申请类型
 *
 * Defines the type of application record for group join/invite operations.
 * 定义群加入或邀请操作的申请记录类型。
 */
enum class GroupApplicationType(val value: Int) {
    /**
     * User application to join group, reviewed by administrator / 用户申请加入群聊，需要管理员审批
     */
    JOIN_APPROVED_BY_ADMIN(0),

    /**
     * Invitation to join group, reviewed by invitee / 邀请加入群聊，需要被邀请人审批
     */
    INVITE_APPROVED_BY_INVITEE(1),

    /**
     * Invitation to join group, reviewed by administrator / 邀请加入群聊，需要管理员审批
     */
    INVITE_APPROVED_BY_ADMIN(2);

    companion object {
        /**
         * Built once from each constant's value. The values are distinct, so every constant can be
         * looked up.
         */
        private val valueMap = values().associateBy { it.value }

        @JvmStatic
        fun parse(value: Int): GroupApplicationType {
            // Any unrecognised value falls back to JOIN_APPROVED_BY_ADMIN instead of throwing.
            return valueMap[value] ?: JOIN_APPROVED_BY_ADMIN
        }
    }
}
