/*
 * Fills the login store's user profile flow from the first entry of a profile fetch result,
 * converting gender and allow type through their parse functions.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import io.trtc.tuikit.atomicxcore.api.AllowType
import io.trtc.tuikit.atomicxcore.api.Gender
import io.trtc.tuikit.atomicxcore.api.UserProfile

class UserProfileFetchCallback(private val profileStore: LoginStoreImpl) : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    override fun onSuccess(value: List<V2TIMUserFullInfo>?) {
        // A null or empty result leaves the current profile unchanged.
        value?.firstOrNull()?.let { userInfo ->
            profileStore.userProfileFlow.value =
                UserProfile(
                    userInfo.userID, userInfo.nickName, userInfo.faceUrl,
                    userInfo.selfSignature, Gender.parse(userInfo.gender),
                    userInfo.role, userInfo.level, userInfo.birthday,
                    AllowType.parse(userInfo.allowType), userInfo.customInfo,
                )
        }
    }

    /**
     * Errors are ignored, so the flow keeps its previous value.
     */
    override fun onError(code: Int, desc: String?) = Unit
}
