/*
 * Holds observable contact lists and counters, each exposed through its own StateFlow. Only the
 * nine constructor flows count for equals and hashCode, and createdGroupID is left out of both.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Unified contact list state.
 */
data class ContactListState(
    val blackList: StateFlow<List<ContactInfo>>,
    val friendList: StateFlow<List<ContactInfo>>,
    val groupList: StateFlow<List<ContactInfo>>,
    val friendApplicationList: StateFlow<List<FriendApplicationInfo>>,
    val groupApplicationList: StateFlow<List<GroupApplicationInfo>>,
    val friendApplicationUnreadCount: StateFlow<Int>,
    val groupApplicationUnreadCount: StateFlow<Int>,
    val addFriendInfo: StateFlow<ContactInfo?>,
    val joinGroupInfo: StateFlow<ContactInfo?>,
) {
    /**
     * Because it is declared in the body, copy() does not carry this over, and only code in this
     * module can set it.
     */
    var createdGroupID: String? = null
        internal set

    /**
     * Combines the nine flow objects in constructor order with the usual 31 multiplier, hashing
     * the flows themselves rather than values read from them.
     */
    override fun hashCode(): Int {
        var result = blackList.hashCode()
        result = 31 * result + friendList.hashCode()
        result = 31 * result + groupList.hashCode()
        result = 31 * result + friendApplicationList.hashCode()
        result = 31 * result + groupApplicationList.hashCode()
        result = 31 * result + friendApplicationUnreadCount.hashCode()
        result = 31 * result + groupApplicationUnreadCount.hashCode()
        result = 31 * result + addFriendInfo.hashCode()
        result = 31 * result + joinGroupInfo.hashCode()
        return result
    }
}
