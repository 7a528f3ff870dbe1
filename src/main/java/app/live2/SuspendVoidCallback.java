package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Coroutine callback: resumes the continuation on success (void).
 */
public final class SuspendVoidCallback implements V2TIMCallback {
    public final CancellableContinuationImpl<? super Unit> cont;

    /**
     * The continuation is held until the SDK calls back; nothing here cancels it.
     */
    public SuspendVoidCallback(CancellableContinuationImpl<? super Unit> cont) {
        this.cont = cont;
    }

    // Resumes the coroutine with Result.success(Unit); a successful Result is the bare value
    @Override
    public void onSuccess() {
        cont.resumeWith(Unit.INSTANCE);
    }

    // Resumes the coroutine with EngineException(code, desc)
    @Override
    public void onError(int code, String desc) {
        // The SDK code and desc travel in EngineException, so the suspended caller receives both.
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), cont);
    }
}
