/*
 * Exercises GroupSettingStore and C2CSettingStore: group profile and options, members and their
 * paging, roles, muting, removal, owner change, dismissal, quitting, plus a peer's profile,
 * remark, pinning and friend deletion. Groups are made through ContactListStore by createGroup
 * before the setting store is created. Each test batches calls, runs idle(), then checks state
 * flows or the codes gathered in Results.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.C2CSettingStore
import io.trtc.tuikit.atomicxcore.api.ContactInfo
import io.trtc.tuikit.atomicxcore.api.ContactListStore
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.GroupSettingStore
import io.trtc.tuikit.atomicxcore.api.GroupType
import io.trtc.tuikit.atomicxcore.api.Results
import io.trtc.tuikit.atomicxcore.api.idle
import io.trtc.tuikit.atomicxcore.api.loginAs
import io.trtc.tuikit.atomicxcore.api.peer
import io.trtc.tuikit.atomicxcore.api.uid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingStoresTest {
    /** A group the local user owns, created through the contact store with the given members. */
    private fun createGroup(type: String, members: List<String>): String {
        val groupID = uid("g")
        ContactListStore.create().createGroup(type, "Team", groupID, null, members.map { ContactInfo(it) })
        // The group must exist before a setting store is built on its ID, so pending work is
        // drained here.
        idle()
        return groupID
    }

    @Test
    fun groupProfileOptionsMuteAllAndNameCardFollowEachCall() {
        loginAs(uid("me"))
        val store = GroupSettingStore.create(createGroup("Public", emptyList()))
        val state = store.getGroupSettingState()
        store.fetchGroupInfo(); idle()
        // A fresh Public group has only its creator as member and needs approval to join.
        assertEquals(listOf(GroupType.PUBLIC, "Team", 1, GroupJoinOption.AUTH),
            listOf(state.groupType.value, state.groupName.value, state.memberCount.value, state.joinGroupApprovalType.value))

        // Five updates are issued before one idle(). The state must then reflect every one of
        // them, including the caller's own name card.
        store.updateGroupProfile("Crew", "notice", "a.png")
        store.setGroupJoinOption(GroupJoinOption.ANY); store.setGroupInviteOption(GroupJoinOption.FORBID)
        store.setMuteAllMembers(true); store.setSelfGroupNameCard("boss"); idle()
        assertEquals(listOf("Crew", "notice", "a.png", GroupJoinOption.ANY, GroupJoinOption.FORBID, true, "boss"),
            listOf(state.groupName.value, state.notice.value, state.avatarURL.value, state.joinGroupApprovalType.value,
                state.inviteToGroupApprovalType.value, state.isAllMuted.value, state.selfNameCard.value))
        // Refetching proves the changes are held by the group, not only cached in state. The
        // creator's role reads as OWNER.
        store.fetchGroupInfo(); store.fetchSelfMemberInfo(); idle()
        assertEquals(listOf(GroupJoinOption.ANY, GroupJoinOption.FORBID, GroupMemberRole.OWNER, "boss"),
            listOf(state.joinGroupApprovalType.value, state.inviteToGroupApprovalType.value, state.currentUserRole.value, state.selfNameCard.value))
    }

    @Test
    fun membersInPagesRolesMuteKickOwnerChangeAndQuit() {
        val me = uid("me"); loginAs(me)
        val bob = uid("bob"); val carol = uid("carol")
        // 102 users: Bob, Carol and 100 more, enough to span more than one member page.
        val crowd = listOf(bob, carol) + (1..100).map { uid("u") }
        // One peer client logs in as each remaining crowd member in turn, so every user exists
        // before being added.
        val logins = peer(bob); for (id in crowd.drop(1)) logins.login(id, "sig", null)
        idle()
        val store = GroupSettingStore.create(createGroup("Work", emptyList()))
        val state = store.getGroupSettingState()
        store.addGroupMember(crowd); idle()
        // 103 = the owner plus 102 added users.
        assertEquals(103, state.memberCount.value)

        store.fetchGroupMemberList(GroupMemberRole.ALL); idle()
        // The first page stops at 100 of 103, so hasMoreGroupMembers is true. The owner is the
        // creating user.
        assertEquals(listOf(100, true, me), listOf(state.allMembers.value.size, state.hasMoreGroupMembers.value, state.groupOwner.value.userID))
        store.fetchMoreGroupMemberList(); store.fetchMoreGroupMemberList(); idle() // a quick second scroll reads the same page
        // The remaining 3 members complete the list at 103, with nothing further to load.
        assertEquals(listOf(103, false), listOf(state.allMembers.value.size, state.hasMoreGroupMembers.value))

        store.setGroupMemberRole(bob, GroupMemberRole.ADMIN); store.setGroupMemberMuteTime(carol, 600)
        // Only the last crowd member is removed, leaving 102.
        store.deleteGroupMember(state.allMembers.value.filter { it.userID == crowd.last() }); idle()
        val members = state.allMembers.value.associateBy { it.userID }
        assertEquals(listOf(GroupMemberRole.ADMIN, true, false, 102),
            listOf(members[bob]!!.role, members[carol]!!.isMuted, crowd.last() in members, state.memberCount.value))

        store.changeGroupOwner(bob); idle()
        // After the transfer, Bob owns the group and the former owner drops to MEMBER.
        assertEquals(listOf(bob, GroupMemberRole.MEMBER), listOf(state.groupOwner.value.userID, state.currentUserRole.value))
        val done = Results()
        // Dismissing as a plain member fails, and its code is the first entry in done. Quitting
        // then succeeds and adds "ok".
        store.dismissGroup(done); idle()
        store.quitGroup(done); store.fetchGroupInfo(); idle()
        // Quitting leaves 101 of the 102 members.
        assertEquals(listOf(listOf("10004", "ok"), 101), listOf(done.list, state.memberCount.value))
    }

    @Test
    fun dismissPostsGroupDeletedAndTheGroupIsThenUnknown() {
        loginAs(uid("me"))
        val groupID = createGroup("Work", emptyList())
        val store = GroupSettingStore.create(groupID)
        val deleted = mutableListOf<Any>()
        // Records the payload of each GroupDeleted event posted on the EventBus.
        val observer = EventListener { _, data -> deleted.add(data) }
        EventBus.addObserver("GroupDeleted", observer)
        val fetch = Results()
        store.dismissGroup(); idle()
        store.fetchGroupInfo(fetch); idle()
        // Dismissal posts exactly one GroupDeleted event carrying the group's ID, and later
        // fetches of that group fail.
        assertEquals(listOf(mapOf("groupID" to groupID)), deleted)
        assertEquals(listOf("-1"), fetch.list)
    }

    @Test
    fun c2cProfileRemarkPinAndDeleteFriendFollowEachCall() {
        val me = uid("me"); loginAs(me)
        // Bob adds the local user, and the test expects the friendship without any acceptance
        // step.
        val bob = uid("bob"); peer(bob).addFriend(V2TIMFriendAddApplication(me), null); idle()
        val store = C2CSettingStore.create(bob)
        val state = store.c2cSettingState
        store.fetchUserInfo(); store.checkBlacklistStatus(); idle()
        assertEquals(listOf("nick-$bob", "sign-$bob", true, false),
            listOf(state.nickname.value, state.signature.value, state.isContact.value, state.isInBlacklist.value))

        store.setUserRemark("Bobby")
        // The first call makes the conversation (a new-conversation event); the second changes it.
        for (pin in listOf(false, true)) V2TIMManager.getConversationManager().pinConversation("c2c_$bob", pin, null)
        idle()
        assertEquals(listOf("Bobby", true), listOf(state.remark.value, state.isPinned.value))

        // Deleting the friend clears the remark and the contact flag. Setting a remark afterwards
        // fails with the same code as deleting a non-friend.
        store.deleteFriend(); idle()
        val remark = Results()
        store.setUserRemark("again", remark); idle()
        assertEquals(listOf(false, "", listOf("30001")), listOf(state.isContact.value, state.remark.value, remark.list))
    }

    @Test
    fun c2cDeleteOfANonFriendAndFetchOfAnUnknownUserFail() {
        loginAs(uid("me"))
        val delete = Results(); val fetch = Results()
        val bob = uid("bob"); peer(bob)
        // Bob exists but is no friend, so deletion fails. A never-created user makes fetchUserInfo
        // fail.
        C2CSettingStore.create(bob).deleteFriend(delete)
        C2CSettingStore.create(uid("nobody")).fetchUserInfo(fetch); idle()
        assertEquals(listOf(listOf("30001"), listOf("6017")), listOf(delete.list, fetch.list))
    }
}
