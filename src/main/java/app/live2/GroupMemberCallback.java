/*
 * Resumes a coroutine with the first member returned by an IM SDK group-member query, or with an
 * EngineException on an SDK error.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuation;

public final class GroupMemberCallback implements V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
    public final CancellableContinuation<? super V2TIMGroupMemberFullInfo> continuation;

    public GroupMemberCallback(CancellableContinuation<? super V2TIMGroupMemberFullInfo> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), continuation);
    }

    @Override
    public final void onSuccess(List<V2TIMGroupMemberFullInfo> list) {
        // A null or empty list resumes with null instead of failing, so callers must handle a null
        // member. Entries after the first are dropped.
        continuation.resumeWith(list != null ? CollectionsKt.firstOrNull(list) : null);
    }
}
