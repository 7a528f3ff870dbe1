package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resumes the coroutine with the first friend info result, or with null.
 */
public final class FriendInfoCallback implements V2TIMValueCallback {
    public final CancellableContinuationImpl continuation;

    public FriendInfoCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        CancellableContinuationImpl<V2TIMFriendInfoResult> cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        V2TIMFriendInfoResult v2TIMFriendInfoResult = null;
        // A null or empty list resumes with null instead of failing, so callers must handle a null
        // result.
        if (list != null) {
            v2TIMFriendInfoResult = (V2TIMFriendInfoResult) CollectionsKt.firstOrNull(list);
        }
        cancellableContinuationImpl.resumeWith(v2TIMFriendInfoResult);
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }
}
