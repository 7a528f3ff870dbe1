package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.AllowType
import io.trtc.tuikit.atomicxcore.api.Gender
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.UserProfile

/**
 * The plug-in's login exports, each handing its options to LoginStore.shared and its callback.
 */
fun login(options: LoginOptions) {
    LoginStore.shared.login(context, options.sdkAppID.toInt(), options.userID, options.userSig, LoginCallback(options))
}

fun logout(options: LogoutOptions) {
    LoginStore.shared.logout(LogoutCallback(options))
}

fun setSelfInfo(options: SetSelfInfoOptions) {
    LoginStore.shared.setSelfInfo(options.userProfile.toUserProfile(), SetSelfInfoCallback(options))
}

/**
 * gender and allowType are the enum constant names; an unknown name is left unset like null.
 */
private fun UserProfileParam.toUserProfile() = UserProfile(
    userID, nickname, avatarURL, selfSignature,
    Gender.entries.firstOrNull { it.name == gender }, role?.toInt(), level?.toInt(), birthday?.toLong(),
    AllowType.entries.firstOrNull { it.name == allowType }, customInfo?.mapValues { it.value.toByteArray() },
)
