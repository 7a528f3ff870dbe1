/*
 * On IM SDK success, marks the cached conversation with conversationId as not muted in
 * store.conversationsFlow, then calls completion. On error, passes the code and a fallback
 * description to completion.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class UnmuteConversationCallback(
  private val store: ConversationStoreImpl,
  private val completion: CompletionHandler?,
  private val conversationId: String
) : V2TIMCallback {
  override fun onError(code: Int, desc: String?) {
    completion?.onFailure(code, desc ?: "Unknown error")
  }

  override fun onSuccess() {
    val prevValue = store.conversationsFlow.value
    store.conversationsFlow.value = prevValue.map { c ->
      if (c.conversationID == conversationId) {
        c.copy(isMuted = false)
      } else {
        c
      }
    }
    completion?.onSuccess()
  }
}
