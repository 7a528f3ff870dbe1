package app.live2;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resumes the coroutine with Unit on any success and ignores the list contents, so results for
 * individual items are not checked.
 */
public final class VoidResultContinuationCallback implements V2TIMValueCallback {
    public final CancellableContinuationImpl continuation;

    public VoidResultContinuationCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        CancellableContinuationImpl<Unit> cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }
}
