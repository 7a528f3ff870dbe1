package app.live2;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resumes the coroutine with the first user profile in the list, or with null.
 */
public final class UserInfoCallback implements V2TIMValueCallback {
    public final CancellableContinuationImpl continuation;

    public UserInfoCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        CancellableContinuationImpl<V2TIMUserFullInfo> cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        V2TIMUserFullInfo v2TIMUserFullInfo = null;
        // A null or empty list resumes with null instead of failing, so callers must handle a null
        // result.
        if (list != null) {
            v2TIMUserFullInfo = (V2TIMUserFullInfo) CollectionsKt.firstOrNull(list);
        }
        cancellableContinuationImpl.resumeWith(v2TIMUserFullInfo);
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), cancellableContinuationImpl);
    }
}
