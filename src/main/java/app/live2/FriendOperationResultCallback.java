package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Turns a list of friend operation results into a coroutine outcome that depends only on the first
 * entry.
 */
public final class FriendOperationResultCallback implements V2TIMValueCallback {
    public final CancellableContinuationImpl continuation;

    public FriendOperationResultCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        V2TIMFriendOperationResult v2TIMFriendOperationResult;
        List list = (List) obj;
        if (list != null) {
            // An empty list yields null here, which then counts as failure.
            v2TIMFriendOperationResult = (V2TIMFriendOperationResult) CollectionsKt.firstOrNull(list);
        } else {
            v2TIMFriendOperationResult = null;
        }
        // Only result code 0 resumes with Unit; any other code fails.
        if (v2TIMFriendOperationResult != null && v2TIMFriendOperationResult.getResultCode() == 0) {
            CancellableContinuationImpl<Unit> cancellableContinuationImpl = this.continuation;
            Result.Companion companion = Result.Companion;
            cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
            return;
        }
        CancellableContinuationImpl cancellableContinuationImpl2 = this.continuation;
        Result.Companion companion2 = Result.Companion;
        // The code and info are both null when the SDK returned no result.
        ContinuationUtils.resumeWithFailure(new EngineException(v2TIMFriendOperationResult != null ? Integer.valueOf(v2TIMFriendOperationResult.getResultCode()) : null, v2TIMFriendOperationResult != null ? v2TIMFriendOperationResult.getResultInfo() : null), cancellableContinuationImpl2);
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }
}
