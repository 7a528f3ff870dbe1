/*
 * Exercises ContactListStore against simulated peers: user lookup and adding friends, friend
 * applications, the blacklist, groups and their join applications, and failing lookups. Each test
 * logs in, issues a batch of store or peer calls, calls idle(), and only then asserts on the
 * store's state flows. Peers act through their own clients, so the store sees their actions as
 * incoming events.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.AllowType
import io.trtc.tuikit.atomicxcore.api.C2CSettingStore
import io.trtc.tuikit.atomicxcore.api.ContactListStore
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledResult
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.Results
import io.trtc.tuikit.atomicxcore.api.UserProfile
import io.trtc.tuikit.atomicxcore.api.idle
import io.trtc.tuikit.atomicxcore.api.loginAs
import io.trtc.tuikit.atomicxcore.api.peer
import io.trtc.tuikit.atomicxcore.api.uid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactListStoreTest {
    /**
     * Reduces contact entries to their IDs so lists can be compared by identity and order.
     */
    private fun ids(list: List<io.trtc.tuikit.atomicxcore.api.ContactInfo>) = list.map { it.contactID }

    @Test
    fun userInfoAndFriendsAddedDirectlyOrThroughAnApplicationTheOtherUserAccepts() {
        val me = uid("me"); loginAs(me)
        val bob = uid("bob"); peer(bob)
        // Carol is made with allowType = 1. The test shows her becoming a friend only after her
        // own client accepts, while Bob becomes one at once.
        val carol = uid("carol"); val carolClient = peer(carol, allowType = 1)
        val store = ContactListStore.create()
        val state = store.contactListState

        store.fetchUserInfo(bob); idle()
        // The lookup fills addFriendInfo with the peer's nickname as title, and isContact stays
        // false before any friendship.
        assertEquals(listOf(bob, "nick-$bob", false), state.addFriendInfo.value!!.run { listOf(contactID, title, isContact) })

        store.addFriend(bob, "B", "hi"); store.addFriend(carol, "C", "hello"); idle()
        // Right after both adds, only Bob is listed. Carol's request is still a pending
        // application on her side.
        assertEquals(listOf(bob to true), state.friendList.value.map { it.contactID to it.isContact })
        carolClient.getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
            // Carol's client accepts the first pending application, which is the one the local
            // user sent.
            override fun onSuccess(r: V2TIMFriendApplicationResult) = carolClient.acceptFriendApplication(r.friendApplicationList[0], 1, null)
            override fun onError(code: Int, desc: String?) {}
        }); idle()
        // A fresh fetch is needed before Carol shows up: the assertion comes after it, and both
        // friends must be marked as contacts.
        store.fetchFriendList(); idle()
        assertEquals(setOf(bob, carol), ids(state.friendList.value).toSet())
        assertEquals(true, state.friendList.value.all { it.isContact == true })
    }

    @Test
    fun friendApplicationsToTheLocalUserAreListedAcceptedRefusedAndRead() {
        val me = uid("me"); loginAs(me)
        // With NEED_CONFIRM, the adds from Bob and Dan arrive as applications rather than
        // immediate friendships, one unread each.
        LoginStore.shared.setSelfInfo(UserProfile(allowType = AllowType.NEED_CONFIRM)); idle()
        val store = ContactListStore.create()
        val state = store.contactListState
        val bob = uid("bob"); val dan = uid("dan")
        for (id in listOf(bob, dan)) peer(id).addFriend(V2TIMFriendAddApplication(me).apply { addWording = "hi" }, null)
        idle()
        // The applications reach the store without any fetch, keyed by the applicant's ID.
        assertEquals(setOf(bob, dan), state.friendApplicationList.value.map { it.applicationID }.toSet())
        assertEquals(2, state.friendApplicationUnreadCount.value)

        store.fetchFriendApplicationList(); idle()
        val apps = state.friendApplicationList.value.associateBy { it.applicationID }
        // Accept, refuse and clear are batched before one idle(). Handled friend applications
        // leave the list entirely, and only the accepted Bob becomes a friend.
        store.acceptFriendApplication(apps[bob]!!); store.refuseFriendApplication(apps[dan]!!); store.clearFriendApplicationUnreadCount(); idle()
        assertEquals(emptyList<String>(), state.friendApplicationList.value.map { it.applicationID })
        assertEquals(0, state.friendApplicationUnreadCount.value)
        assertEquals(listOf(bob), ids(state.friendList.value))
    }

    @Test
    fun blacklistAddAndRemoveAreSeenInTheList() {
        val me = uid("me"); loginAs(me)
        val bob = uid("bob"); peer(bob)
        val store = ContactListStore.create()
        val c2c = C2CSettingStore.create(bob)

        // Blacklisting through the per-user C2CSettingStore updates the contact store's blackList
        // with no fetch. The refetch that follows yields the same single entry.
        c2c.addToBlacklist(); idle()
        assertEquals(listOf(bob), ids(store.contactListState.blackList.value))
        store.fetchBlackList(); idle()
        assertEquals(listOf(bob), ids(store.contactListState.blackList.value))
        assertEquals(true, c2c.c2cSettingState.isInBlacklist.value)

        c2c.removeFromBlacklist(); idle()
        assertEquals(emptyList<String>(), ids(store.contactListState.blackList.value))
        assertEquals(false, c2c.c2cSettingState.isInBlacklist.value)
    }

    @Test
    fun groupCreatedListedAndJoinedByAnotherUserThroughAnAcceptedApplication() {
        val me = uid("me"); loginAs(me)
        val store = ContactListStore.create()
        val state = store.contactListState
        val groupID = uid("g")
        // The caller supplies the group ID, and createdGroupID echoes it back.
        store.createGroup("Public", "Club", groupID); idle()
        assertEquals(groupID, state.createdGroupID)
        store.fetchJoinedGroupList(); store.fetchGroupInfo(groupID); idle()
        assertEquals(listOf(groupID), ids(state.groupList.value))
        assertEquals(true, state.joinGroupInfo.value!!.isInGroup)

        val bob = uid("bob"); val bobClient = peer(bob)
        // Dan applies before Bob, which fixes the order the assertion below expects.
        val dan = uid("dan"); peer(dan).joinGroup(groupID, "me too", null)
        bobClient.joinGroup(groupID, "let me in", null); idle()
        assertEquals(listOf(dan, bob), state.groupApplicationList.value.map { it.fromUser })
        assertEquals(2, state.groupApplicationUnreadCount.value)

        // Destructuring follows list order: the first entry is Dan's application and the second is
        // Bob's.
        val (fromDan, fromBob) = state.groupApplicationList.value
        store.acceptGroupApplication(fromBob); store.refuseGroupApplication(fromDan); store.clearGroupApplicationUnreadCount(); idle()
        // Unlike friend applications, handled group applications stay in the list with their
        // result: Dan's refused, Bob's agreed.
        assertEquals(listOf(GroupApplicationHandledResult.REFUSED, GroupApplicationHandledResult.AGREED),
            state.groupApplicationList.value.map { it.handledResult })
        assertEquals(0, state.groupApplicationUnreadCount.value)
        // Membership is checked from Bob's own client, not from the owner's store.
        var joined = false
        bobClient.getJoinedGroupList(object : V2TIMValueCallback<List<com.tencent.imsdk.v2.V2TIMGroupInfo>> {
            override fun onSuccess(r: List<com.tencent.imsdk.v2.V2TIMGroupInfo>) { joined = r.any { it.groupID == groupID } }
            override fun onError(code: Int, desc: String?) {}
        }); idle()
        assertEquals(true, joined)
    }

    @Test
    fun infoOfAnUnknownUserAndJoiningAnUnknownGroupFail() {
        loginAs(uid("me"))
        val store = ContactListStore.create()
        val info = Results(); val join = Results()
        // Both failures are recorded in Results with their error codes. A failed user lookup
        // leaves addFriendInfo null.
        store.fetchUserInfo(uid("nobody"), info); store.joinGroup(uid("nogroup"), "hi", join); idle()
        assertEquals(listOf(listOf("6017"), null), listOf(info.list, store.contactListState.addFriendInfo.value))
        assertEquals(listOf("10010"), join.list)
    }
}
