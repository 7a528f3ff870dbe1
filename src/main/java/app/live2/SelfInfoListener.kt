/*
 * Mirrors the login user's profile into the login store. Each self-info update from the IM SDK
 * replaces userProfileFlow with a new UserProfile, parsing gender and allowType through their enum
 * helpers; a null update is ignored.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import io.trtc.tuikit.atomicxcore.api.AllowType
import io.trtc.tuikit.atomicxcore.api.Gender
import io.trtc.tuikit.atomicxcore.api.UserProfile

class SelfInfoListener(private val store: LoginStoreImpl) : V2TIMSDKListener() {

    override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
        info ?: return
        store.userProfileFlow.value = UserProfile(
            userID = info.userID,
            nickname = info.nickName,
            avatarURL = info.faceUrl,
            selfSignature = info.selfSignature,
            gender = Gender.parse(info.gender),
            role = info.role,
            level = info.level,
            birthday = info.birthday,
            allowType = AllowType.parse(info.allowType),
            customInfo = info.customInfo
        )
    }
}
