/*
 * Takes the IM SDK's joined-group list and publishes the contact form of info to the store.
 * isInGroup is set when any listed group matches groupId.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 *根据返回的群列表判断是否已在该群中的回调
 */

class GroupMembershipCallback(
    private val store: ContactListStoreImpl,
    private val info: V2TIMGroupInfo,
    private val handler: CompletionHandler?,
    private val groupId: String
) : V2TIMValueCallback<List<V2TIMGroupInfo>> {
    override fun onSuccess(list: List<V2TIMGroupInfo>?) {
        // A null list counts as not being in the group.
        val isInGroup = list?.any { it.groupID == groupId } == true
        val finalGroupInfo = ContactListStoreImpl.toContactInfo(info).apply {
            this.isInGroup = isInGroup
        }
        store.groupInfo.value = finalGroupInfo
        handler?.onSuccess()
    }

    /**
     * Failure still publishes the unflagged info and reports success, so this lookup never reaches
     * onFailure.
     */
    override fun onError(code: Int, desc: String?) {
        val fallbackInfo = ContactListStoreImpl.toContactInfo(info)
        store.groupInfo.value = fallbackInfo
        handler?.onSuccess()
    }
}
