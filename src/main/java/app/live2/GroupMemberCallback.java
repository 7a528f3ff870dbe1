package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Result;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Resolves a member lookup with the first member of the SDK's list.
 */
public final class GroupMemberCallback implements V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
    public final CancellableContinuation<? super V2TIMGroupMemberFullInfo> continuation;

    public GroupMemberCallback(CancellableContinuation<? super V2TIMGroupMemberFullInfo> cancellableContinuationImpl) {
        continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onError(int i, String str) {
        CancellableContinuation<? super V2TIMGroupMemberFullInfo> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), continuation2);
    }

    @Override
    public final void onSuccess(List<V2TIMGroupMemberFullInfo> list) {
        CancellableContinuation<? super V2TIMGroupMemberFullInfo> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        // A null or empty list resumes with null rather than failing, so awaiting code must handle
        // a missing member. Any extra members are ignored.
        continuation2.resumeWith(list != null ? (V2TIMGroupMemberFullInfo) CollectionsKt.firstOrNull(list) : null);
    }
}
