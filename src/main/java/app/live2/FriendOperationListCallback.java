package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Bridges a friend operation list callback to a coroutine. Only the first result in the list
 * decides the outcome.
 */
public final class FriendOperationListCallback implements V2TIMValueCallback {
    public final CancellableContinuationImpl continuation;

    public FriendOperationListCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        V2TIMFriendOperationResult v2TIMFriendOperationResult;
        List list = (List) obj;
        if (list != null) {
            // An empty list gives null here, which is then reported as failure.
            v2TIMFriendOperationResult = (V2TIMFriendOperationResult) CollectionsKt.firstOrNull(list);
        } else {
            v2TIMFriendOperationResult = null;
        }
        // Result code 0 is the only success; any other code resumes with EngineException.
        if (v2TIMFriendOperationResult != null && v2TIMFriendOperationResult.getResultCode() == 0) {
            CancellableContinuationImpl<Unit> cancellableContinuationImpl = this.continuation;
            Result.Companion companion = Result.Companion;
            cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
            return;
        }
        CancellableContinuationImpl cancellableContinuationImpl2 = this.continuation;
        Result.Companion companion2 = Result.Companion;
        // Both the code and the info are null when no result came back.
        ContinuationUtils.resumeWithFailure(new EngineException(v2TIMFriendOperationResult != null ? Integer.valueOf(v2TIMFriendOperationResult.getResultCode()) : null, v2TIMFriendOperationResult != null ? v2TIMFriendOperationResult.getResultInfo() : null), cancellableContinuationImpl2);
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }
}
