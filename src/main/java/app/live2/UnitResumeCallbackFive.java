/*
 * Converts the two outcomes of an IM SDK operation without a return value into coroutine
 * resumption: Unit when it succeeds, an EngineException with the SDK code and text when it fails.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class UnitResumeCallbackFive implements V2TIMCallback {
    public final CancellableContinuationImpl<? super Unit> continuation;

    public UnitResumeCallbackFive(CancellableContinuationImpl<? super Unit> cancellableContinuationImpl) {
        continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onError(int i, String str) {
        CancellableContinuationImpl<? super Unit> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        // The error code is wrapped with Integer.valueOf, and a null description is passed on
        // unchanged.
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), continuation2);
    }

    @Override
    public final void onSuccess() {
        CancellableContinuationImpl<? super Unit> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        // Success carries no payload, so the continuation resumes with the Unit singleton.
        continuation2.resumeWith(Unit.INSTANCE);
    }
}
