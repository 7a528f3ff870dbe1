package app.live2

import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import com.tencent.imsdk.v2.V2TIMManager

import java.lang.ref.WeakReference

/**
 * Forwards friendship events to a listener held through a weak reference, so the wrapper does not
 * keep that listener alive. Each of the eight callbacks follows the same steps: read the
 * reference, and if the target is gone, unregister this wrapper from the friendship manager and
 * return; otherwise pass the event on with any argument unchanged. Removal is therefore lazy and
 * costs the one event that found the target missing.
 */
class WeakFriendshipListener(
    target: V2TIMFriendshipListener
) : V2TIMFriendshipListener() {

    /**
     * Only link to the target; get() returns null after the target has been garbage collected.
     */
    private val targetRef = WeakReference(target)

    override fun onBlackListAdd(list: MutableList<V2TIMFriendInfo>?) {
        val target = targetRef.get()
        if (target == null) {
            // Unregistering here means the wrapper is dropped on the first event after its target
            // is gone, and that event is not delivered.
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        // Lists may be null and are passed through without a null check or a copy.
        target.onBlackListAdd(list)
    }

    override fun onBlackListDeleted(list: MutableList<String>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onBlackListDeleted(list)
    }

    override fun onFriendApplicationListAdded(list: MutableList<V2TIMFriendApplication>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendApplicationListAdded(list)
    }

    override fun onFriendApplicationListDeleted(list: MutableList<String>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendApplicationListDeleted(list)
    }

    /**
     * Even with no payload, this event still triggers the same liveness check and self-removal.
     */
    override fun onFriendApplicationListRead() {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendApplicationListRead()
    }

    override fun onFriendInfoChanged(list: MutableList<V2TIMFriendInfo>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendInfoChanged(list)
    }

    override fun onFriendListAdded(list: MutableList<V2TIMFriendInfo>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendListAdded(list)
    }

    override fun onFriendListDeleted(list: MutableList<String>?) {
        val target = targetRef.get()
        if (target == null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(this)
            return
        }
        target.onFriendListDeleted(list)
    }
}
