/*
 * Resumes a suspended user-info lookup with the first profile in the SDK's list, or with null when
 * the list is null or empty. An SDK error fails the coroutine with an EngineException built from
 * the code and description.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class UserInfoCallback implements V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    public final CancellableContinuationImpl continuation;

    public UserInfoCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(List<V2TIMUserFullInfo> list) {
        V2TIMUserFullInfo userInfo = null;
        if (list != null) {
            userInfo = CollectionsKt.firstOrNull(list);
        }
        // A null profile resumes the caller normally, not as a failure.
        this.continuation.resumeWith(userInfo);
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }
}
