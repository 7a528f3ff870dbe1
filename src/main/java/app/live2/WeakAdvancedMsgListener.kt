/*
 * Forwards six IM advanced-message callbacks to a target listener that is only weakly referenced,
 * so registering this wrapper does not keep the target alive. Each callback reads the target
 * first. If the target has been collected, the wrapper unregisters itself from the message manager
 * and that event is dropped. Otherwise the call goes to the target with the same arguments.
 * Callbacks not overridden here are not forwarded.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReactionChangeInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.lang.ref.WeakReference

/**
 * 用 WeakReference 持有 listener 目标对象。
 * 目标对象被 GC 后，SDK 下次回调时自动从单例中移除该 listener。
 */
internal class WeakAdvancedMsgListener(
    target: V2TIMAdvancedMsgListener,
) : V2TIMAdvancedMsgListener() {

    /**
     * The wrapper's only reference to the target, so the target can be collected once nothing else
     * holds it.
     */
    private val targetRef = WeakReference(target)

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // Read once into a local so the target cannot be collected between the null check and the
        // call.
        val listener = targetRef.get()
        if (listener == null) {
            // Removes this wrapper, not the target, so later events stop reaching it; the current
            // message is not delivered.
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        listener.onRecvNewMessage(msg)
    }

    override fun onRecvMessageRevoked(
        msgID: String?,
        operateUser: V2TIMUserFullInfo?,
        reason: String?,
    ) {
        val listener = targetRef.get()
        if (listener == null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        // Nullable arguments are passed through unchanged, including nulls.
        listener.onRecvMessageRevoked(msgID, operateUser, reason)
    }

    override fun onRecvMessageModified(msg: V2TIMMessage) {
        val listener = targetRef.get()
        if (listener == null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        listener.onRecvMessageModified(msg)
    }

    /**
     * Same check-then-forward order as the callbacks above, applied to deleted extension keys.
     */
    override fun onRecvMessageExtensionsDeleted(msgID: String, extensionKeys: MutableList<String>) {
        val listener = targetRef.get()
        if (listener == null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        listener.onRecvMessageExtensionsDeleted(msgID, extensionKeys)
    }

    override fun onRecvMessageReactionsChanged(changedList: MutableList<V2TIMMessageReactionChangeInfo>) {
        val listener = targetRef.get()
        if (listener == null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        listener.onRecvMessageReactionsChanged(changedList)
    }

    /**
     * Same check-then-forward order; the receipt list is handed over as received, without a copy
     * made here.
     */
    override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>) {
        val listener = targetRef.get()
        if (listener == null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
            return
        }
        listener.onRecvMessageReadReceipts(receiptList)
    }
}
