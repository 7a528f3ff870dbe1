/*
 * Models the group system notices a chat can show as one closed set of immutable event values.
 * Each kind of event is its own data class under a sealed parent, so a `when` over
 * SystemMessageInfo can cover every case without an else branch, and the compiler flags any new
 * variant left unhandled. All variants are Parcelable through @Parcelize, so they can be put in a
 * Bundle or Intent and rebuilt with the same field values. Every variant except Unknown carries
 * the groupID it applies to, usually with the member who acted and the new value.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SystemMessageInfo : Parcelable {
    // 加入群聊
    @Parcelize
    data class JoinGroup(
        val groupID: String,
        val joinMember: String,
    ) : SystemMessageInfo()

    // 主动退出群聊
    @Parcelize
    data class QuitGroup(
        val groupID: String,
        val quitMember: String,
    ) : SystemMessageInfo()

    // 被踢出群聊
    @Parcelize
    data class KickedFromGroup(
        val groupID: String,
        val kickOperator: String,
        val kickedMembersShowName: String,
    ) : SystemMessageInfo()

    // 邀请他人进群
    @Parcelize
    data class InviteToGroup(
        val groupID: String,
        val inviter: String,
        val inviteesShowName: String,
    ) : SystemMessageInfo()

    // 消息撤回
    @Parcelize
    data class RecallMessage(
        val groupID: String,
        val recallMessageOperator: String,
        val isRecalledBySelf: Boolean,
        val isInGroup: Boolean,
        val recallReason: String,
    ) : SystemMessageInfo()

    //设置群管理员
    @Parcelize
    data class SetGroupAdmin(
        val groupID: String,
        val setAdminOperator: String,
        val setAdminMembersShowName: String,
    ) : SystemMessageInfo()

    //取消群管理员
    @Parcelize
    data class CancelGroupAdmin(
        val groupID: String,
        val cancelAdminOperator: String,
        val cancelAdminMembersShowName: String,
    ) : SystemMessageInfo()

    //修改群名称
    @Parcelize
    data class ChangeGroupName(
        val groupID: String,
        val groupNameOperator: String,
        val groupName: String,
    ) : SystemMessageInfo()

    //修改群简介
    @Parcelize
    data class ChangeGroupIntroduction(
        val groupID: String,
        val groupIntroductionOperator: String,
        val groupIntroduction: String,
    ) : SystemMessageInfo()

    //修改群公告
    @Parcelize
    data class ChangeGroupNotification(
        val groupID: String,
        val groupNotificationOperator: String,
        val groupNotification: String,
    ) : SystemMessageInfo()

    //修改群头像
    @Parcelize
    data class ChangeGroupAvatar(
        val groupID: String,
        val groupAvatarOperator: String,
        val groupAvatar: String,
    ) : SystemMessageInfo()

    //修改加群选项
    @Parcelize
    data class ChangeJoinGroupApproval(
        val groupID: String,
        val groupJoinApprovalOperator: String,
        val groupJoinOption: GroupJoinOption,
    ) : SystemMessageInfo()

    //修改邀请他人进群选项
    @Parcelize
    data class ChangeInviteToGroupApproval(
        val groupID: String,
        val groupInviteApprovalOperator: String,
        val groupInviteOption: GroupJoinOption,
    ) : SystemMessageInfo()

    //全员禁言
    @Parcelize
    data class ChangeGroupMuteAll(
        val groupID: String,
        val groupMuteAllOperator: String,
        val isMuteAll: Boolean,
    ) : SystemMessageInfo()

    //转让群主
    @Parcelize
    data class ChangeGroupOwner(
        val groupID: String,
        val groupOwnerOperator: String,
        val groupOwner: String,
    ) : SystemMessageInfo()

    // 群成员禁言
    @Parcelize
    data class MuteGroupMember(
        val groupID: String,
        val muteGroupMemberOperator: String,
        val isSelfMuted: Boolean,
        val mutedGroupMembersShowName: String,
        val muteTime: Long,
    ) : SystemMessageInfo()

    // 钉住群消息
    @Parcelize
    data class PinGroupMessage(
        val groupID: String,
        val pinGroupMessageOperator: String,
    ) : SystemMessageInfo()

    // 取消钉住群消息
    @Parcelize
    data class UnpinGroupMessage(
        val groupID: String,
        val unpinGroupMessageOperator: String,
    ) : SystemMessageInfo()

    // 未知类型
    @Parcelize
    object Unknown : SystemMessageInfo()
}
