/*
 * Resumes a coroutine from a batch friend operation by looking only at the first result. Code 0
 * resumes it with Unit; anything else fails the continuation with an EngineException.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FriendOperationListCallback implements V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    public final CancellableContinuationImpl continuation;

    public FriendOperationListCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(List<V2TIMFriendOperationResult> list) {
        V2TIMFriendOperationResult result;
        if (list != null) {
            result = CollectionsKt.firstOrNull(list);
        } else {
            result = null;
        }
        // A null or empty list also lands in the failure branch, with a null code and null info in
        // the exception.
        if (result != null && result.getResultCode() == 0) {
            this.continuation.resumeWith(Unit.INSTANCE);
            return;
        }
        // The code is boxed to Integer so the no-result case can pass null. For example, a first
        // result with code 5 fails the continuation with EngineException(5, its result info).
        ContinuationUtils.resumeWithFailure(new EngineException(result != null ? Integer.valueOf(result.getResultCode()) : null, result != null ? result.getResultInfo() : null), this.continuation);
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }
}
