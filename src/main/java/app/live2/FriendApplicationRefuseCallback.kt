/*
 * Handles the result of refusing a friend application. On success it removes that application from
 * the contact list store's flow and then reports success. On failure it passes the code on to the
 * optional handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.FriendApplicationInfo

class FriendApplicationRefuseCallback(
    private val store: ContactListStoreImpl,
    private val handler: CompletionHandler?,
    private val applicationInfo: FriendApplicationInfo,
) : V2TIMValueCallback<V2TIMFriendOperationResult> {
    override fun onError(code: Int, desc: String?) {
        // A null description is replaced with a fixed message, so the handler always receives a
        // non-null text.
        handler?.onFailure(code, desc ?: "Refuse friend application failed")
    }

    override fun onSuccess(data: V2TIMFriendOperationResult?) {
        // The refused application is removed from friendApplications by ID before the handler learns of
        // success.
        store.friendApplications.value = store.friendApplications.value.filterNot { it.applicationID == applicationInfo.applicationID }
        handler?.onSuccess()
    }
}
