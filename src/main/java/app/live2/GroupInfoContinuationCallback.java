/*
 * Adapts the IM SDK's group-info query, which answers with a list of per-group results, to a
 * coroutine that expects one V2TIMGroupInfo. Only the first result is examined.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class GroupInfoContinuationCallback implements V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    public final CancellableContinuationImpl<? super V2TIMGroupInfo> continuation;

    public GroupInfoContinuationCallback(CancellableContinuationImpl<? super V2TIMGroupInfo> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), continuation);
    }

    @Override
    public final void onSuccess(List<V2TIMGroupInfoResult> list) {
        V2TIMGroupInfoResult result;
        // A null list is treated like an empty one: there is no result.
        if (list != null) {
            result = CollectionsKt.firstOrNull(list);
        } else {
            result = null;
        }
        // Fails when there is no first result or its result code is nonzero. For example, an empty
        // list fails with a null code and message, while a first result with code 1 fails with
        // code 1 and that result's message.
        if (result == null || result.getResultCode() != 0) {
            ContinuationUtils.resumeWithFailure(new EngineException(
                    result != null ? Integer.valueOf(result.getResultCode()) : null,
                    result != null ? result.getResultMessage() : null), continuation);
            return;
        }
        continuation.resumeWith(result.getGroupInfo());
    }
}
