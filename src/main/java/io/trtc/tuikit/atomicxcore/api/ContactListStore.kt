package io.trtc.tuikit.atomicxcore.api

import app.live2.ContactListStoreImpl

/**
 * 联系人列表管理器
 *
 * Provides the following core functionalities:
 * - User information query (fetchUserInfo)
 * - Friend management (addFriend, fetchFriendList)
 * - Blacklist management (fetchBlackList)
 * - Friend and group application lists (fetchFriendApplicationList, fetchGroupApplicationList, acceptFriendApplication, refuseFriendApplication, acceptGroupApplication, refuseGroupApplication)
 * - Group management (createGroup, fetchGroupInfo, joinGroup, fetchJoinedGroupList)
 * - Contact list data (ContactListState)
 */
abstract class ContactListStore {

    companion object {
        /**
         * Create ContactListStore instance
         *
         * @return ContactListStore instance
         */
        @JvmStatic
        fun create(): ContactListStore = ContactListStoreImpl()
    }

    /**
     * 获取联系人列表数据状态
     */
    abstract val contactListState: ContactListState

    /**
     * Fetch user information
     */
    abstract fun fetchUserInfo(userID: String, completion: CompletionHandler? = null)

    /**
     * Add friend
     */
    abstract fun addFriend(userID: String, remark: String, addWording: String, completion: CompletionHandler? = null)

    /**
     * Fetch friend list
     */
    abstract fun fetchFriendList(completion: CompletionHandler? = null)

    /**
     * Accept friend application
     */
    abstract fun acceptFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler? = null)

    /**
     * Refuse friend application
     */
    abstract fun refuseFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler? = null)

    /**
     * Fetch blacklist
     */
    abstract fun fetchBlackList(completion: CompletionHandler? = null)

    /**
     * Fetch friend application (request) list
     */
    abstract fun fetchFriendApplicationList(completion: CompletionHandler? = null)

    /**
     * Fetch group application list
     */
    abstract fun fetchGroupApplicationList(completion: CompletionHandler? = null)

    /**
     * Accept group application
     */
    abstract fun acceptGroupApplication(info: GroupApplicationInfo, completion: CompletionHandler? = null)

    /**
     * Refuse group application
     */
    abstract fun refuseGroupApplication(info: GroupApplicationInfo, completion: CompletionHandler? = null)

    /**
     * Fetch group information
     */
    abstract fun fetchGroupInfo(groupID: String, completion: CompletionHandler? = null)

    /**
     * Join group
     */
    abstract fun joinGroup(groupID: String, message: String, completion: CompletionHandler? = null)

    /**
     * Fetch joined group list
     */
    abstract fun fetchJoinedGroupList(completion: CompletionHandler? = null)

    /**
     * Clear friend application unread count
     */
    abstract fun clearFriendApplicationUnreadCount(completion: CompletionHandler? = null)

    /**
     * Clear group application unread count
     */
    abstract fun clearGroupApplicationUnreadCount(completion: CompletionHandler? = null)

    /**
     * Create a group
     * @param groupType Group type
     * @param groupName Group name
     * @param groupID Group ID
     * @param avatarURL Group avatar URL
     * @param memberList Initial member list
     * @param completion Completion callback
     */
    abstract fun createGroup(
        groupType: String,
        groupName: String,
        groupID: String? = null,
        avatarURL: String? = null,
        memberList: List<ContactInfo>? = null,
        completion: CompletionHandler? = null
    )

}
