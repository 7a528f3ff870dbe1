/*
 * Completes a coroutine waiting on an SDK call that returns no value. Success resumes it with
 * Unit; an error fails it with an EngineException holding the code and description.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class VoidContinuationCallback implements V2TIMCallback {
    public final CancellableContinuationImpl continuation;

    public VoidContinuationCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }

    @Override
    public final void onSuccess() {
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
