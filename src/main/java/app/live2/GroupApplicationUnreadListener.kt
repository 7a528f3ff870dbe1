/*
 * Resets the contact store's group application unread count to zero when the cleared event
 * arrives, and ignores every other event name.
 */
package app.live2

class GroupApplicationUnreadListener(private val store: ContactListStoreImpl) : EventListener {
    override fun onEvent(name: String, data: Any) {
        if ("groupApplicationUnreadCountCleared" == name) {
            store.groupApplicationUnreadCount.value = 0
        }
    }
}
