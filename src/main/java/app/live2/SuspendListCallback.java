package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Coroutine callback: resumes the continuation on success (void).
 */
public final class SuspendListCallback implements V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
    public final CancellableContinuationImpl<? super Unit> cont;

    public SuspendListCallback(CancellableContinuationImpl<? super Unit> cont) {
        this.cont = cont;
    }

    // Resumes the coroutine with Result.success(Unit); a successful Result is the bare value
    @Override
    public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
        // The check results are discarded; the caller only learns that the call succeeded.
        cont.resumeWith(Unit.INSTANCE);
    }

    // Resumes the coroutine with EngineException(code, desc)
    @Override
    public void onError(int code, String desc) {
        // The SDK code and desc travel in EngineException, so the suspended caller receives both.
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), cont);
    }
}
