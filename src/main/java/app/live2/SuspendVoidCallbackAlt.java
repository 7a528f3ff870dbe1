package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Coroutine callback: resume(Unit) / fail(error) via continuation.
 */
public final class SuspendVoidCallbackAlt implements V2TIMCallback {
    public final CancellableContinuationImpl<? super Unit> cont;

    public SuspendVoidCallbackAlt(CancellableContinuationImpl<? super Unit> cont) {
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
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), cont);
    }
}
