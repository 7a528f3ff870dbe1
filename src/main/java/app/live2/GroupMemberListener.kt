/*
 * Keeps a group settings store in step with group events pushed by the IM SDK. Each handler first
 * drops events for any group other than the store's groupID, then edits memberListFlow with an
 * atomic update, matching members by userID. Join, leave, invite, kick and group info events also
 * ask the store to fetch group info again. Admin grants and revokes instead adjust the local role,
 * and also selfRoleFlow when the login user is affected.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager

import io.trtc.tuikit.atomicxcore.api.GroupMember
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole

import kotlinx.coroutines.flow.update

internal class GroupMemberListener(private val store: GroupSettingStoreImpl) : V2TIMGroupListener() {

    override fun onGroupInfoChanged(groupID: String, changeInfoList: List<V2TIMGroupChangeInfo>) {
        if (groupID != store.groupID) return
        store.fetchGroupInfo()
    }

    override fun onMemberEnter(groupID: String, memberList: List<V2TIMGroupMemberInfo>) {
        if (groupID != store.groupID) return
        // Members already listed are skipped, so a repeated join event adds no duplicates. For
        // example, members [a, b] with memberList [b, c] give [a, b, c], while [b] alone returns
        // the list unchanged.
        store.memberListFlow.update { members ->
            val existingIds = members.map { member -> member.userID }.toSet()
            val newMembers = memberList.filter { info -> info.userID !in existingIds }.map { store.toGroupMember(it) }
            if (newMembers.isNotEmpty()) members + newMembers else members
        }
        store.fetchGroupInfo()
    }

    override fun onMemberLeave(groupID: String, member: V2TIMGroupMemberInfo) {
        if (groupID != store.groupID) return
        store.memberListFlow.update { members -> members.filter { it.userID != member.userID } }
        store.fetchGroupInfo()
    }

    override fun onMemberInvited(
        groupID: String,
        opUser: V2TIMGroupMemberInfo,
        memberList: List<V2TIMGroupMemberInfo>
    ) {
        if (groupID != store.groupID) return
        // Same deduplicating merge as onMemberEnter, so inviting users who are already present
        // leaves the list untouched.
        store.memberListFlow.update { members ->
            val existingIds = members.map { member -> member.userID }.toSet()
            val newMembers = memberList.filter { info -> info.userID !in existingIds }.map { store.toGroupMember(it) }
            if (newMembers.isNotEmpty()) members + newMembers else members
        }
        store.fetchGroupInfo()
    }

    override fun onMemberKicked(
        groupID: String,
        opUser: V2TIMGroupMemberInfo,
        memberList: List<V2TIMGroupMemberInfo>
    ) {
        if (groupID != store.groupID) return
        // Built once outside update, so a retried update lambda reuses it. Any member whose userID
        // is in the set is removed, and IDs not in the list are ignored.
        val kickedIds = memberList.map { it.userID }.toSet()
        store.memberListFlow.update { members -> members.filter { it.userID !in kickedIds } }
        store.fetchGroupInfo()
    }

    override fun onGrantAdministrator(
        groupID: String,
        opUser: V2TIMGroupMemberInfo,
        memberList: List<V2TIMGroupMemberInfo>
    ) {
        if (groupID != store.groupID) return
        val userIds = memberList.map { it.userID }.toSet()
        store.memberListFlow.update { members ->
            members.map { member ->
                if (member.userID in userIds) member.copy(role = GroupMemberRole.ADMIN)
                else member
            }
        }
        // Only a login user named in the event changes selfRoleFlow; other users' roles change
        // only inside the member list.
        if (userIds.contains(store.loginUserId())) {
            store.selfRoleFlow.value = GroupMemberRole.ADMIN
        }
    }

    override fun onRevokeAdministrator(
        groupID: String,
        opUser: V2TIMGroupMemberInfo,
        memberList: List<V2TIMGroupMemberInfo>
    ) {
        if (groupID != store.groupID) return
        val userIds = memberList.map { it.userID }.toSet()
        store.memberListFlow.update { members ->
            members.map { member ->
                if (member.userID in userIds) member.copy(role = GroupMemberRole.MEMBER)
                else member
            }
        }
        if (userIds.contains(store.loginUserId())) {
            store.selfRoleFlow.value = GroupMemberRole.MEMBER
        }
    }

    override fun onMemberInfoChanged(groupID: String, changeInfoList: List<V2TIMGroupMemberChangeInfo>) {
        // An empty change list returns early so the member list is not rewritten for nothing. If
        // userIDs repeat, associateBy keeps the last entry.
        if (groupID != store.groupID || changeInfoList.isEmpty()) return
        val changeMap = changeInfoList.associateBy { it.userID }
        // Read once before the update so every changed member uses the same base. For example,
        // muteTime 60 at server time 1000 gives muteUntil 1060, and muteTime 0 resets it to 0.
        val serverTime = V2TIMManager.getInstance().serverTime
        store.memberListFlow.update { members ->
            members.map { member ->
                val changed = changeMap[member.userID] ?: return@map member
                // muteTime 0 means unmuted; otherwise muted until server time plus muteTime
                member.copy(muteUntil = if (changed.muteTime > 0) changed.muteTime + serverTime else 0L)
            }
        }
    }
}
