/*
 * Turns the first friend-operation result of a list into a coroutine outcome. Result code 0
 * resumes with Unit, while a non-zero code, a missing result or an SDK error fails the
 * continuation with an EngineException. The logic matches FriendOperationListCallback.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FriendOperationResultCallback implements V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    public final CancellableContinuationImpl continuation;

    public FriendOperationResultCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(List<V2TIMFriendOperationResult> list) {
        V2TIMFriendOperationResult result;
        // firstOrNull makes an empty list behave like a null one, so both reach the failure path
        // with a null code and null info.
        if (list != null) {
            result = CollectionsKt.firstOrNull(list);
        } else {
            result = null;
        }
        if (result != null && result.getResultCode() == 0) {
            this.continuation.resumeWith(Unit.INSTANCE);
            return;
        }
        ContinuationUtils.resumeWithFailure(new EngineException(result != null ? Integer.valueOf(result.getResultCode()) : null, result != null ? result.getResultInfo() : null), this.continuation);
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }
}
