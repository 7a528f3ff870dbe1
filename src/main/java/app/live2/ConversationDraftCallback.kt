/*
 * Finishes a draft update from the IM SDK. On success the new text goes into the matching cached
 * conversation, then completion is notified; on error the code goes to completion.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ConversationDraftCallback(
  private val store: ConversationStoreImpl,
  private val completion: CompletionHandler?,
  private val conversationId: String,
  private val text: String
) : V2TIMCallback {
  override fun onError(code: Int, desc: String?) {
    completion?.onFailure(code, desc ?: "Unknown error")
  }

  override fun onSuccess() {
    val prevValue = store.conversationsFlow.value
    // Assigning a freshly mapped list lets the StateFlow emit; if no ID matches, the new list
    // equals the old one and nothing is emitted.
    store.conversationsFlow.value = prevValue.map { c ->
      if (c.conversationID == conversationId) {
        c.copy(draft = text)
      } else {
        c
      }
    }
    completion?.onSuccess()
  }
}
