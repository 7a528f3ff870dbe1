/*
 * Forwards IM SDK group events to a V2TIMGroupListener that it reaches only through a
 * WeakReference. Every overridden callback follows one rule: forward the event if the target can
 * still be reached, otherwise remove this wrapper from V2TIMManager. The wrapper, not the target,
 * must be the object registered with the manager, since the wrapper removes itself. Only the
 * events overridden here reach the target.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import java.lang.ref.WeakReference

class WeakGroupListener(target: V2TIMGroupListener) : V2TIMGroupListener() {
    /**
     * This reference is the only link to the target, so the caller must keep its own strong
     * reference for events to keep arriving.
     */
    private val targetRef: WeakReference<V2TIMGroupListener> = WeakReference<V2TIMGroupListener>(target)

    override fun onMemberEnter(groupID: String, memberList: List<V2TIMGroupMemberInfo?>) {
        // The forwarded call returns Unit, never null, so the elvis branch runs only when the
        // target is gone. The event that finds the target gone is dropped and the wrapper
        // unregisters itself.
        targetRef.get()?.onMemberEnter(groupID, memberList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onMemberLeave(groupID: String, member: V2TIMGroupMemberInfo) {
        targetRef.get()?.onMemberLeave(groupID, member)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onMemberInvited(groupID: String, opUser: V2TIMGroupMemberInfo, memberList: List<V2TIMGroupMemberInfo?>) {
        targetRef.get()?.onMemberInvited(groupID, opUser, memberList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onMemberKicked(groupID: String, opUser: V2TIMGroupMemberInfo, memberList: List<V2TIMGroupMemberInfo?>) {
        targetRef.get()?.onMemberKicked(groupID, opUser, memberList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    /**
     * Nullable arguments are passed on as received, with no check here.
     */
    override fun onMemberInfoChanged(groupID: String?, changeInfoList: List<V2TIMGroupMemberChangeInfo?>?) {
        targetRef.get()?.onMemberInfoChanged(groupID, changeInfoList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onGroupInfoChanged(groupID: String, changeInfoList: MutableList<V2TIMGroupChangeInfo?>) {
        targetRef.get()?.onGroupInfoChanged(groupID, changeInfoList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onReceiveJoinApplication(groupID: String?, member: V2TIMGroupMemberInfo?, opReason: String?) {
        targetRef.get()?.onReceiveJoinApplication(groupID, member, opReason)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    override fun onGrantAdministrator(groupID: String?, opUser: V2TIMGroupMemberInfo?, memberList: List<V2TIMGroupMemberInfo>?) {
        targetRef.get()?.onGrantAdministrator(groupID, opUser, memberList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }

    /**
     * Administrator changes follow the same rule, and a null memberList is passed on unchanged.
     */
    override fun onRevokeAdministrator(groupID: String?, opUser: V2TIMGroupMemberInfo?, memberList: List<V2TIMGroupMemberInfo>?) {
        targetRef.get()?.onRevokeAdministrator(groupID, opUser, memberList)
            ?: V2TIMManager.getInstance().removeGroupListener(this)
    }
}
