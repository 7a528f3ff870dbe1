/*
 * Declares every operation on one group's profile, join rules and membership, plus a factory that
 * returns the concrete store for a group ID. Callers get a store from create, read observable
 * values through getGroupSettingState, and call the other methods to fetch or change data. No
 * method returns a result; each takes an optional completion handler that defaults to null.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.GroupSettingStoreImpl

/**
 * groupID is open so a subclass can override the property that the constructor sets.
 */
abstract class GroupSettingStore(open val groupID: String) {

    abstract fun getGroupSettingState(): GroupSettingState

    abstract fun fetchGroupInfo(completion: CompletionHandler? = null)

    // Only the non-null values are changed.
    abstract fun updateGroupProfile(
        name: String? = null,
        notice: String? = null,
        avatar: String? = null,
        completion: CompletionHandler? = null
    )

    abstract fun setGroupInviteOption(option: GroupJoinOption, completion: CompletionHandler? = null)

    abstract fun setGroupJoinOption(option: GroupJoinOption, completion: CompletionHandler? = null)

    abstract fun fetchGroupMemberList(role: GroupMemberRole, completion: CompletionHandler? = null)

    abstract fun fetchMoreGroupMemberList(completion: CompletionHandler? = null)

    abstract fun setSelfGroupNameCard(nameCard: String, completion: CompletionHandler? = null)

    abstract fun fetchSelfMemberInfo(completion: CompletionHandler? = null)

    abstract fun changeGroupOwner(newOwnerID: String, completion: CompletionHandler? = null)

    abstract fun setGroupMemberMuteTime(userID: String, time: Long, completion: CompletionHandler? = null)

    abstract fun setGroupMemberRole(userID: String, role: GroupMemberRole, completion: CompletionHandler? = null)

    /**
     * Removal takes GroupMember objects, while addGroupMember takes plain user ID strings.
     */
    abstract fun deleteGroupMember(groupMembers: List<GroupMember>, completion: CompletionHandler? = null)

    abstract fun setMuteAllMembers(value: Boolean, completion: CompletionHandler? = null)

    abstract fun addGroupMember(userIDList: List<String>, completion: CompletionHandler? = null)

    abstract fun quitGroup(completion: CompletionHandler? = null)

    abstract fun dismissGroup(completion: CompletionHandler? = null)
    companion object {
        @JvmStatic
        fun create(groupID: String): GroupSettingStore {
            // Callers only ever see the abstract type. @JvmStatic lets Java call
            // GroupSettingStore.create(id) directly instead of going through Companion.
            return GroupSettingStoreImpl(groupID)
        }       
    }
}
