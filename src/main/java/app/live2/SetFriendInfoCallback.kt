package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a coroutine waiting on an IM call that produces no value; an error resumes it with an
 * EngineException carrying the SDK code and message.
 */
class SetFriendInfoCallback(private val continuation: CancellableContinuation<Unit>) : V2TIMCallback {
    override fun onSuccess() = continuation.resume(Unit)

    override fun onError(code: Int, desc: String?) = continuation.resumeWithException(EngineException(code, desc))
}
