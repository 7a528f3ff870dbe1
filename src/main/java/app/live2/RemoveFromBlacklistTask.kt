/*
 * Removes the store's user from the friendship blacklist. It suspends until
 * FriendOperationResultCallback resumes the coroutine, then clears the store's loading flag and
 * reports success. An EngineException caught from the suspended call is passed to the handler as a
 * failure.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine

class RemoveFromBlacklistTask(
    private val store: C2cSettingStoreImpl,
    private val handler: CompletionHandler?
) {

    suspend fun execute() {
        try {
            val userIds = listOf(store.userId)
            suspendCancellableCoroutine<Unit> { continuation ->
                V2TIMManager.getFriendshipManager().deleteFromBlackList(
                    userIds,
                    FriendOperationResultCallback(continuation)
                )
            }
            store.loadingFlow.value = false
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message)
        }
    }

}
