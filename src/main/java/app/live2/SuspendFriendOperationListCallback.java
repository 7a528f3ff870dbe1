package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Coroutine callback (resume on success, fail on error).
 */
public final class SuspendFriendOperationListCallback implements V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    public final CancellableContinuationImpl<? super Unit> cont;

    public SuspendFriendOperationListCallback(CancellableContinuationImpl<? super Unit> cont) {
        this.cont = cont;
    }

    // Resumes the coroutine with Result.success(Unit); a successful Result is the bare value
    @Override
    public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
        // The operation results are discarded; only success reaches the caller.
        cont.resumeWith(Unit.INSTANCE);
    }

    // Fails the coroutine with EngineException(code, desc)
    @Override
    public void onError(int code, String desc) {
        // Code and desc travel in EngineException, so the awaiting coroutine receives the SDK
        // failure details.
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), cont);
    }
}
