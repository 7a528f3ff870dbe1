/*
 * Adapts the IM SDK's list value callback to a suspended coroutine: success resumes it with the
 * list, and an error resumes it with an EngineException carrying the SDK code and message.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a waiting coroutine with the message list SDK result.
 */
class MessageListValueCallback(private val continuation: CancellableContinuation<List<*>>) : V2TIMValueCallback<List<*>> {

    override fun onSuccess(value: List<*>) {
        continuation.resumeWith(Result.success(value))
    }

    override fun onError(code: Int, msg: String?) {
        ContinuationUtils.resumeWithFailure(EngineException(code, msg), continuation)
    }
}
