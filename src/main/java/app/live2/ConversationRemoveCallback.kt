/*
 * Completes a conversation removal. On success it filters that ID out of the store's flow, then
 * notifies the handler. On failure it forwards the code, using a fallback text when the
 * description is null.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ConversationRemoveCallback(

    private val store: ConversationStoreImpl,

    private val callback: CompletionHandler?,

    private val conversationId: String

) : V2TIMCallback {

    override fun onError(code: Int, desc: String?) {

        callback?.onFailure(code, desc?: "Unknown error")

    }

    override fun onSuccess() {

        store.conversationsFlow.value = store.conversationsFlow.value.filter { it.conversationID != conversationId }

        callback?.onSuccess()

    }

}
