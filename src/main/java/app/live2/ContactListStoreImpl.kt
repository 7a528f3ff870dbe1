/*
 * Implements the contact-list store on top of the IM SDK. Each public operation forwards to the
 * SDK's friendship, group or top-level manager with a dedicated callback object, usually built
 * with this store plus the caller's CompletionHandler; RefuseGroupApplicationCallback, for one,
 * rewrites groupApplications on success. The MutableStateFlows are exposed read-only through
 * contactListState, which is built once in init. Construction also registers friendship and group
 * listeners with the SDK and an observer for the unread-cleared event on EventBus. The companion
 * maps SDK friend, group and friend-application objects to the app's ContactInfo and
 * FriendApplicationInfo models.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ContactInfo
import io.trtc.tuikit.atomicxcore.api.ContactListState
import io.trtc.tuikit.atomicxcore.api.ContactListStore
import io.trtc.tuikit.atomicxcore.api.ContactType
import io.trtc.tuikit.atomicxcore.api.FriendApplicationInfo
import io.trtc.tuikit.atomicxcore.api.FriendApplicationType
import io.trtc.tuikit.atomicxcore.api.GroupApplicationInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ContactListStoreImpl : ContactListStore() {
    @JvmField
    val friendApplications = MutableStateFlow<List<FriendApplicationInfo>>(emptyList())
    @JvmField
    val friendList = MutableStateFlow<List<ContactInfo>>(emptyList())
    @JvmField
    val groupApplications = MutableStateFlow<List<GroupApplicationInfo>>(emptyList())
    @JvmField
    val groupList = MutableStateFlow<List<ContactInfo>>(emptyList())
    @JvmField
    val blackList = MutableStateFlow<List<ContactInfo>>(emptyList())
    @JvmField
    val friendApplicationUnreadCount = MutableStateFlow(0)
    @JvmField
    val groupApplicationUnreadCount = MutableStateFlow(0)
    /**
     * Reset to null by fetchUserInfo before each request is sent.
     */
    @JvmField
    val userInfo = MutableStateFlow<ContactInfo?>(null)
    /**
     * Reset to null by fetchGroupInfo before each request is sent.
     */
    @JvmField
    val groupInfo = MutableStateFlow<ContactInfo?>(null)

    /**
     * Assigned once in init from asStateFlow views, so consumers of this property can observe the
     * lists and counts but not set them.
     */
    override val contactListState: ContactListState

    /**
     * Kept as a field so the store holds a strong reference to the listener it passes to the SDK
     * wrapper.
     */
    @Volatile
    var friendListener: FriendshipListener

    @Volatile
    internal var groupListener: GroupJoinApplicationListener

    /**
     * EventBus stores only a WeakReference to its observers, so this field is what keeps the
     * unread-cleared observer reachable while the store lives.
     */
    @Volatile
    var groupApplicationUnreadListener: GroupApplicationUnreadListener

    init {
        this.friendListener = FriendshipListener(this)
        this.groupListener = GroupJoinApplicationListener(this)
        this.groupApplicationUnreadListener = GroupApplicationUnreadListener(this)

        V2TIMManager.getFriendshipManager().addFriendListener(WeakFriendshipListener(this.friendListener))
        V2TIMManager.getInstance().addGroupListener(WeakGroupListener(this.groupListener))
        // Registering the same instance again under this name is ignored, because EventBus
        // compares observers by identity.
        EventBus.addObserver("groupApplicationUnreadCountCleared", this.groupApplicationUnreadListener)

        // Arguments are positional and blackList comes first, not in the fields' declaration
        // order, so any change has to be checked against ContactListState's constructor.
        this.contactListState = ContactListState(
            this.blackList.asStateFlow(),
            this.friendList.asStateFlow(),
            this.groupList.asStateFlow(),
            this.friendApplications.asStateFlow(),
            this.groupApplications.asStateFlow(),
            this.friendApplicationUnreadCount.asStateFlow(),
            this.groupApplicationUnreadCount.asStateFlow(),
            this.userInfo.asStateFlow(),
            this.groupInfo.asStateFlow()
        )
    }

    /**
     * The SDK call receives the raw application object carried in info, which
     * toFriendApplicationInfos sets, not the userID.
     */
    override fun acceptFriendApplication(info: FriendApplicationInfo, callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().acceptFriendApplication(
            info.application,
            1,
            AcceptFriendCallback(this, callback, info)
        )
    }

    /**
     * The raw SDK application and its request message both come from info; refuseGroupApplication
     * passes the same pair.
     */
    override fun acceptGroupApplication(info: GroupApplicationInfo, callback: CompletionHandler?) {
        V2TIMManager.getGroupManager().acceptGroupApplication(
            info.application,
            info.requestMsg,
            AcceptGroupCallback(this, callback, info)
        )
    }

    /**
     * Fills an SDK add-friend application from the arguments; addSource is always the literal
     * "Android" and the add type is fixed no matter what the caller passes.
     */
    override fun addFriend(userID: String, remark: String, addWording: String, callback: CompletionHandler?) {
        val applicationParam = V2TIMFriendAddApplication(userID)
        applicationParam.addWording = addWording
        applicationParam.addSource = "Android"
        applicationParam.friendRemark = remark
        applicationParam.setAddType(2)

        V2TIMManager.getFriendshipManager().addFriend(
            applicationParam,
            AddFriendCallback(callback)
        )
    }

    /**
     * Only asks the SDK to mark friend applications read; this method does not change
     * friendApplicationUnreadCount itself, and the callback is handed the store.
     */
    override fun clearFriendApplicationUnreadCount(callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(ClearFriendApplicationUnreadCallback(this, callback))
    }

    override fun clearGroupApplicationUnreadCount(callback: CompletionHandler?) {
        V2TIMManager.getGroupManager().setGroupApplicationRead(ClearGroupApplicationUnreadCallback(this, callback))
    }

    override fun createGroup(
        groupType: String,
        groupName: String,
        groupID: String?,
        avatarURL: String?,
        memberList: List<ContactInfo>?,
        callback: CompletionHandler?
    ) {
        val groupInfo = V2TIMGroupInfo()
        groupInfo.groupType = groupType
        groupInfo.groupName = groupName
        // groupID and avatarURL may be null and are passed through unchanged.
        groupInfo.groupID = groupID
        groupInfo.faceUrl = avatarURL

        // When memberList is null, members is null and the SDK receives null rather than an empty
        // list; every listed contact is given the same fixed role value.
        val members = memberList?.map { contactInfo ->
            V2TIMCreateGroupMemberInfo().apply {
                userID = contactInfo.contactID
                role = 200
            }
        }

        V2TIMManager.getGroupManager().createGroup(
            groupInfo,
            members,
            CreateGroupCallback(this, callback)
        )
    }

    override fun fetchBlackList(callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().getBlackList(BlacklistCallback(this, callback))
    }

    override fun fetchFriendApplicationList(callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(FriendApplicationListCallback(this, callback))
    }

    override fun fetchFriendList(callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().getFriendList(FriendListCallback(this, callback))
    }

    override fun fetchGroupApplicationList(callback: CompletionHandler?) {
        V2TIMManager.getGroupManager().getGroupApplicationList(GroupApplicationListCallback(this, callback))
    }

    override fun fetchGroupInfo(groupID: String, callback: CompletionHandler?) {
        // Cleared first so observers do not keep showing a previously fetched group while this
        // request is pending.
        this.groupInfo.value = null
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(groupID),
            GroupInfoCallback(this, callback, groupID)
        )
    }

    override fun fetchJoinedGroupList(callback: CompletionHandler?) {
        V2TIMManager.getGroupManager().getJoinedGroupList(GroupListCallback(this, callback))
    }

    override fun fetchUserInfo(userID: String, callback: CompletionHandler?) {
        // Cleared first so observers do not keep showing a previously fetched user while this
        // request is pending.
        this.userInfo.value = null
        V2TIMManager.getInstance().getUsersInfo(
            listOf(userID),
            GetUserInfoCallback(this, callback, userID)
        )
    }

    override fun joinGroup(groupID: String, message: String, callback: CompletionHandler?) {
        V2TIMManager.getInstance().joinGroup(groupID, message, JoinGroupCallback(callback))
    }

    override fun refuseFriendApplication(info: FriendApplicationInfo, callback: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().refuseFriendApplication(
            info.application,
            FriendApplicationRefuseCallback(this, callback, info)
        )
    }

    /**
     * On success RefuseGroupApplicationCallback marks the matching unhandled entry in
     * groupApplications as refused by myself before calling the handler.
     */
    override fun refuseGroupApplication(info: GroupApplicationInfo, callback: CompletionHandler?) {
        V2TIMManager.getGroupManager().refuseGroupApplication(
            info.application,
            info.requestMsg,
            RefuseGroupApplicationCallback(this, callback, info)
        )
    }

    companion object {
        /**
         * Maps a friend to a user ContactInfo whose title prefers the friend remark, then the
         * profile nickname, then the userID, skipping null or empty values. Example: remark "",
         * nickname "Amy", userID "u1" gives "Amy"; with remark and nickname both empty it gives
         * "u1".
         */
        @JvmStatic
        fun toContactInfo(info: V2TIMFriendInfo): ContactInfo {
            val id = info.userID ?: ""
            val type = ContactType.USER
            val avatarUrl = info.userProfile.faceUrl

            val title = if (!info.friendRemark.isNullOrEmpty()) {
                info.friendRemark
            } else if (!info.userProfile.nickName.isNullOrEmpty()) {
                info.userProfile.nickName
            } else {
                info.userID
            }

            // title!! throws NullPointerException when remark and nickname are empty and userID is
            // null, even though id alone falls back to an empty string.
            return ContactInfo(id, type, avatarUrl, title!!)
        }

        /**
         * Maps a group to a group ContactInfo; groupID and groupName must both be non-null, or the
         * !! below throws NullPointerException.
         */
        @JvmStatic
        fun toContactInfo(info: V2TIMGroupInfo): ContactInfo {
            val id = info.groupID
            val type = ContactType.GROUP
            val avatarUrl = info.faceUrl
            val title = info.groupName

            return ContactInfo(id!!, type, avatarUrl, title!!)
        }

        /**
         * Keeps only applications whose type equals 1 and converts them; every element is cast to
         * V2TIMFriendApplication, so a list holding anything else throws ClassCastException.
         */
        @JvmStatic
        fun toFriendApplicationInfos(store: ContactListStoreImpl, applications: List<*>): ArrayList<FriendApplicationInfo> {
            val filteredApplications = applications.filter {
                (it as V2TIMFriendApplication).type == 1
            }

            return ArrayList(filteredApplications.map { application ->
                val info = application as V2TIMFriendApplication
                val userID = info.userID ?: ""
                val avatarURL = info.faceUrl
                // Falls back to the userID when the nickname is null or empty; for example
                // nickname null and userID "u7" give the title "u7".
                val title = if (info.nickname.isNullOrEmpty()) info.userID else info.nickname
                val addReason = info.addWording
                // After the filter above, parse always receives 1 here.
                val type = FriendApplicationType.parse(info.type)

                FriendApplicationInfo(
                    application = info,
                    userID = userID,
                    avatarURL = avatarURL,
                    title = title!!,
                    addReason = addReason,
                    applicationType = type
                )
            })
        }
    }
}
