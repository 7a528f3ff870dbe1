/*
 * Loads one C2C peer's profile and friend status into the C2cSettingStoreImpl flows, then reports
 * the outcome to the optional completion handler. Two engine callbacks are wrapped in
 * suspendCancellableCoroutine, so the profile and friend lookups run in sequence. The
 * receive-option and conversation requests are started between them and handled by their own
 * callback classes. An EngineException from either lookup jumps to the catch block, which clears
 * the friend state and reports the failure.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun fetchUserInfo(c2cSettingStoreImpl: C2cSettingStoreImpl, completion: CompletionHandler?) {
    try {
        // Suspends until getUsersInfo answers. An error resumes with EngineException, which skips
        // every later step, so the receive-option and conversation requests are never made in that
        // case.
        val user = suspendCancellableCoroutine<V2TIMUserFullInfo?> { continuation ->
            V2TIMManager.getInstance().getUsersInfo(listOf(c2cSettingStoreImpl.userId),
                object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(result: List<V2TIMUserFullInfo>?) {
                        // A null or empty result resumes with null, which leaves name, avatar and
                        // signature unchanged.
                        continuation.resume(result?.firstOrNull())
                    }

                    override fun onError(code: Int, desc: String?) {
                        continuation.resumeWithException(EngineException(code, desc))
                    }
                })
        }
        // These two requests are started without suspending, and their callbacks update the store
        // on their own. Nothing in this function waits for them before reporting completion.
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(listOf(c2cSettingStoreImpl.userId),
            C2cReceiveMessageOptCallback(c2cSettingStoreImpl))
        V2TIMManager.getConversationManager().getConversation("c2c_${c2cSettingStoreImpl.userId}",
            C2cConversationCallback(c2cSettingStoreImpl))
        if (user != null) {
            c2cSettingStoreImpl.nameFlow.value = user.nickName ?: ""
            c2cSettingStoreImpl.avatarFlow.value = user.faceUrl ?: ""
            // signatureFlow takes the self signature, while remarkFlow below takes the friend
            // remark.
            c2cSettingStoreImpl.signatureFlow.value = user.selfSignature ?: ""
        }
        // The friend lookup runs after the profile fields are written. If it fails, name, avatar
        // and signature keep their new values while the catch block resets the friend state.
        val friendInfoResult = suspendCancellableCoroutine<V2TIMFriendInfoResult?> { continuation ->
            V2TIMManager.getFriendshipManager().getFriendsInfo(listOf(c2cSettingStoreImpl.userId),
                object : V2TIMValueCallback<List<V2TIMFriendInfoResult?>> {
                    override fun onSuccess(result: List<V2TIMFriendInfoResult?>?) {
                        continuation.resume(result?.firstOrNull())
                    }

                    override fun onError(code: Int, desc: String?) {
                        continuation.resumeWithException(EngineException(code, desc))
                    }
                })
        }
        // The peer counts as a friend only when resultCode is 0, friendInfo is non-null and
        // relation is 3; a non-zero resultCode or any other relation value clears both the friend
        // flag and the remark.
        if (friendInfoResult != null && friendInfoResult.resultCode == 0) {
            val friendInfo = friendInfoResult.friendInfo
            val relation = friendInfoResult.relation
            // 3：双向好友关系
            if (friendInfo != null && relation == 3) {
                c2cSettingStoreImpl.friendFlow.value = true
                c2cSettingStoreImpl.remarkFlow.value = friendInfo.friendRemark ?: ""
            } else {
                c2cSettingStoreImpl.friendFlow.value = false
                c2cSettingStoreImpl.remarkFlow.value = ""
            }
        } else {
            c2cSettingStoreImpl.friendFlow.value = false
            c2cSettingStoreImpl.remarkFlow.value = ""
        }
        completion?.onSuccess()
    } catch (error: EngineException) {
        // Only EngineException is handled here, and any other throwable propagates to the caller.
        // The friend state is reset the same way as for a non-friend result.
        c2cSettingStoreImpl.friendFlow.value = false
        c2cSettingStoreImpl.remarkFlow.value = ""
        completion?.onFailure(error.code, error.message ?: "")
    }
}
