/*
 * Mirrors friendship SDK events into the state held by ContactListStoreImpl: the black list, the
 * friend list and friend applications. Each handler reads the current state value, builds a new
 * list and assigns it back. Additions are deduplicated by contact or application ID, and deletions
 * filter by ID. A null incoming list leaves the state unchanged. The application unread count is
 * set to the list size after an add or delete, and to zero when applications are marked read.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import kotlinx.coroutines.flow.update

class FriendshipListener(
    val contactStore: ContactListStoreImpl
) : V2TIMFriendshipListener() {

    override fun onBlackListAdd(infoList: MutableList<V2TIMFriendInfo>?) {
        // A null list returns before any state change. Contacts whose contactID is already present
        // are skipped, so repeated events don't duplicate entries.
        val contacts = infoList?.map { ContactListStoreImpl.toContactInfo(it) } ?: return
        for (contact in contacts) {
            // The check reads the value assigned in the previous iteration, so an ID repeated
            // within one incoming list is added only once.
            if (contactStore.blackList.value.none { it.contactID == contact.contactID }) {
                contactStore.blackList.value = contactStore.blackList.value + contact
            }
        }
    }

    override fun onBlackListDeleted(userIDList: MutableList<String>?) {
        userIDList?.let { ids ->
            contactStore.blackList.value = contactStore.blackList.value.filter { it.contactID !in ids }
        }
    }

    override fun onFriendApplicationListAdded(applicationList: MutableList<V2TIMFriendApplication>?) {
        applicationList?.let { apps ->
            val applications = ContactListStoreImpl.toFriendApplicationInfos(contactStore, apps)
            val current = contactStore.friendApplications.value.toMutableList()
            for (application in applications) {
                // An application with the same ID is replaced in place and keeps its position; new
                // IDs are appended.
                val index = current.indexOfFirst { it.applicationID == application.applicationID }
                if (index != -1) {
                    current[index] = application
                } else {
                    current.add(application)
                }
            }
            contactStore.friendApplications.value = current
            // The unread count becomes the total number of applications, not the number just
            // added: 3 held plus 2 new distinct gives 5, or 4 if one of them replaced an existing
            // ID.
            contactStore.friendApplicationUnreadCount.value = contactStore.friendApplications.value.size
        }
    }

    override fun onFriendApplicationListDeleted(userIDList: MutableList<String>?) {
        userIDList?.let { ids ->
            contactStore.friendApplications.value = contactStore.friendApplications.value.filter { it.applicationID !in ids }
            contactStore.friendApplicationUnreadCount.value = contactStore.friendApplications.value.size
        }
    }

    override fun onFriendApplicationListRead() {
        contactStore.friendApplicationUnreadCount.value = 0
    }

    override fun onFriendInfoChanged(infoList: MutableList<V2TIMFriendInfo>?) {
        contactStore.friendList.update { current ->
            current.map { contact ->
                val updated = infoList?.find { it.userID == contact.contactID }
                if (updated != null) {
                    ContactListStoreImpl.toContactInfo(updated).apply { isContact = true }
                } else {
                    contact
                }
            }
        }
    }

    override fun onFriendListAdded(infoList: MutableList<V2TIMFriendInfo>?) {
        val contacts = infoList?.map { ContactListStoreImpl.toContactInfo(it).apply { isContact = true } } ?: return
        for (contact in contacts) {
            if (contactStore.friendList.value.none { it.contactID == contact.contactID }) {
                contactStore.friendList.value = contactStore.friendList.value + contact
            }
        }
    }

    override fun onFriendListDeleted(userIDList: MutableList<String>?) {
        userIDList?.let { ids ->
            contactStore.friendList.value = contactStore.friendList.value.filter { it.contactID !in ids }
        }
    }
}
