package app.live2

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.FriendApplicationInfo

class AcceptFriendCallback(
    private val store: ContactListStoreImpl,
    private val handler: CompletionHandler?,
    private val applicationInfo: FriendApplicationInfo
) : V2TIMValueCallback<V2TIMFriendOperationResult> {
    /**
     * A null desc is replaced with a fixed fallback message.
     */
    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Accept friend application failed")
    }

    /**
     * Every friendApplications entry with the accepted applicationID is dropped. The result object is
     * ignored, and failure leaves the list unchanged.
     */
    override fun onSuccess(result: V2TIMFriendOperationResult?) {
        val applications = store.friendApplications
        applications.value = applications.value.filter { it.applicationID != applicationInfo.applicationID }
        handler?.onSuccess()
    }
}
