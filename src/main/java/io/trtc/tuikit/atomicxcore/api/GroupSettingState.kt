/*
 * Groups one group's settings, member list and the current user's role as read-only StateFlows, so
 * a UI can collect each value on its own and always read its latest state.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * As a data class, its equals, hashCode and copy work on the flow objects themselves, not on the
 * values they currently hold.
 */
data class GroupSettingState(
    val groupType: StateFlow<GroupType>,
    val groupName: StateFlow<String>,
    val avatarURL: StateFlow<String>,
    val notice: StateFlow<String>,
    val isNotDisturb: StateFlow<Boolean>,
    val isAllMuted: StateFlow<Boolean>,
    val isPinned: StateFlow<Boolean>,
    val groupOwner: StateFlow<GroupMember>,
    val allMembers: StateFlow<List<GroupMember>>,
    val currentUserRole: StateFlow<GroupMemberRole>,
    val selfNameCard: StateFlow<String>,
    val memberCount: StateFlow<Int>,
    val joinGroupApprovalType: StateFlow<GroupJoinOption>,
    val inviteToGroupApprovalType: StateFlow<GroupJoinOption>,
    val hasMoreGroupMembers: StateFlow<Boolean>
)
