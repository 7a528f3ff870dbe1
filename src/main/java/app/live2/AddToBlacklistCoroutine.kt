/*
 * Suspends on the IM friendship manager's block-list call for the store's single userId. On
 * success it sets blacklistFlow to true, then calls completion.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine

/** Add the specified user to the block list */
suspend fun C2cSettingStoreImpl.addToBlacklist(completion: CompletionHandler?) {
  try {
    val userIds = listOf(userId)
    suspendCancellableCoroutine { continuation ->
      val callback = FriendOperationListCallback(continuation)
      V2TIMManager.getFriendshipManager()
        .addToBlackList(userIds, callback)
    }
    blacklistFlow.value = true
    completion?.onSuccess()
  } catch (e: EngineException) {
    completion?.onFailure(e.code, e.message)
  }
}
