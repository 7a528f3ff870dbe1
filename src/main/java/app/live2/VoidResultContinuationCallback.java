/*
 * Resumes a waiting coroutine with Unit on success, and fails it with an EngineException only on
 * an SDK error.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class VoidResultContinuationCallback implements V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    public final CancellableContinuationImpl continuation;

    public VoidResultContinuationCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(List<V2TIMFriendOperationResult> results) {
        // The per-item results are not inspected, so a non-zero code inside the list still counts
        // as success here.
        this.continuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }
}
