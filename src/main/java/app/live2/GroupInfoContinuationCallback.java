package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resolves a single-group info request from the SDK's list result. Only the first entry is used.
 */
public final class GroupInfoContinuationCallback implements V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    public final CancellableContinuationImpl<? super V2TIMGroupInfo> continuation;

    public GroupInfoContinuationCallback(CancellableContinuationImpl<? super V2TIMGroupInfo> cancellableContinuationImpl) {
        continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onError(int i, String str) {
        CancellableContinuationImpl<? super V2TIMGroupInfo> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), continuation2);
    }

    @Override
    public final void onSuccess(List<V2TIMGroupInfoResult> list) {
        V2TIMGroupInfoResult v2TIMGroupInfoResult;
        if (list != null) {
            v2TIMGroupInfoResult = (V2TIMGroupInfoResult) CollectionsKt.firstOrNull(list);
        } else {
            v2TIMGroupInfoResult = null;
        }
        // A null list, an empty list, or a nonzero result code on the first entry all count as
        // failure.
        if (v2TIMGroupInfoResult == null || v2TIMGroupInfoResult.getResultCode() != 0) {
            CancellableContinuationImpl<? super V2TIMGroupInfo> continuation2 = continuation;
            Result.Companion companion = Result.Companion;
            // With no result, both code and message are null. Otherwise the per-group code and
            // message are carried, not call-level ones.
            ContinuationUtils.resumeWithFailure(new EngineException(
                    v2TIMGroupInfoResult != null ? Integer.valueOf(v2TIMGroupInfoResult.getResultCode()) : null,
                    v2TIMGroupInfoResult != null ? v2TIMGroupInfoResult.getResultMessage() : null), continuation2);
            return;
        }
        CancellableContinuationImpl<? super V2TIMGroupInfo> continuation3 = continuation;
        Result.Companion companion2 = Result.Companion;
        // Further entries in the list are ignored.
        continuation3.resumeWith(v2TIMGroupInfoResult.getGroupInfo());
    }
}
