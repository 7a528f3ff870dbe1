/*
 * Bridges a friend-info query to a suspended coroutine. The first result resumes it, and a null or
 * empty list resumes it with null. An SDK error fails it with an EngineException that carries the
 * code and description.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FriendInfoCallback implements V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
    public final CancellableContinuationImpl continuation;

    public FriendInfoCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(List<V2TIMFriendInfoResult> list) {
        V2TIMFriendInfoResult friendInfo = null;
        if (list != null) {
            // Only the first entry is used; any further results in the list are ignored.
            friendInfo = CollectionsKt.firstOrNull(list);
        }
        this.continuation.resumeWith(friendInfo);
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), this.continuation);
    }
}
