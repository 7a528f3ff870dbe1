/*
 * Removes the store's user from the friend list in both directions as a suspending call. It then
 * clears the store's friend and signature state, posts a FriendDeleted notification and reports to
 * the optional completion handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FriendDeleteCoroutine(
    private val store: C2cSettingStoreImpl,
    private val completionHandler: CompletionHandler?
) {

    suspend fun deleteFriend() {
        try {
            val userIds = listOf(store.userId)
            // Suspends until VoidResultContinuation resumes. An EngineException raised here skips
            // the state reset and goes straight to onFailure.
            suspendCancellableCoroutine<Unit> { continuation ->
                V2TIMManager.getFriendshipManager().deleteFromFriendList(
                    userIds,
                    V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                    VoidResultContinuation(continuation)
                )
            }
            store.friendFlow.value = false
            store.signatureFlow.value = ""
            EventBus.postNotification(
                "FriendDeleted", mapOf(
                    "userID" to store.userId,
                    "conversationID" to "c2c_" + store.userId,
                )
            )
            completionHandler?.onSuccess()
        } catch (e: EngineException) {
            completionHandler?.onFailure(e.code, e.message)
        }
    }
}
