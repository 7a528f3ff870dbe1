/*
 * Forwards conversation events to a listener held only through a weak reference, so the wrapper
 * does not keep that listener alive. Every callback looks the target up first; if it has been
 * collected, the wrapper removes itself from the conversation manager and drops the event,
 * otherwise it passes the arguments on unchanged.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager

import java.lang.ref.WeakReference

class WeakConversationListener(
    target: V2TIMConversationListener
) : V2TIMConversationListener() {

    /**
     * Only link to the target; get() returns null once the target has been garbage collected.
     */
    private val targetRef = WeakReference(target)

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>) {
        val target = targetRef.get()
        if (target == null) {
            // Self-removal means cleanup happens on the first event after collection, not when
            // collection happens.
            V2TIMManager.getConversationManager().removeConversationListener(this)
            return
        }
        target.onConversationChanged(conversationList)
    }

    override fun onConversationDeleted(conversationIDList: MutableList<String>) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getConversationManager().removeConversationListener(this)
            return
        }
        target.onConversationDeleted(conversationIDList)
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getConversationManager().removeConversationListener(this)
            return
        }
        target.onNewConversation(conversationList)
    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getConversationManager().removeConversationListener(this)
            return
        }
        target.onTotalUnreadMessageCountChanged(totalUnreadCount)
    }
}
