package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Adapts a callback with no value to a coroutine. Success resumes with Unit and errors resume with
 * EngineException.
 */
public final class VoidContinuationCallback implements V2TIMCallback {
    public final CancellableContinuationImpl continuation;

    public VoidContinuationCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }

    @Override // com.tencent.imsdk.v2.V2TIMCallback
    public final void onSuccess() {
        CancellableContinuationImpl<Unit> cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
    }
}
