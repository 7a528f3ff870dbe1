package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class BlacklistCheckCallback(
    private val store: C2cSettingStoreImpl,
    private val handler: CompletionHandler?
) : V2TIMValueCallback<List<V2TIMFriendInfo>> {
    override fun onError(code: Int, desc: String?) {
        // A null desc becomes an empty string, and blacklistFlow is left unchanged.
        handler?.onFailure(code, desc.orEmpty())
    }

    override fun onSuccess(data: List<V2TIMFriendInfo>?) {
        // True only if a returned friend has store.userID; null or empty data gives false.
        val isInBlacklist = data?.any { it.userID == store.userID } == true
        store.blacklistFlow.value = isInBlacklist
        handler?.onSuccess()
    }
}
