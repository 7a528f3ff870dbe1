package app.live2;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class ContinuationUtils {
    /**
     * Resumes the coroutine exceptionally, so the awaiting caller throws engineException.
     */
    public static void resumeWithFailure(EngineException engineException, CancellableContinuationImpl cancellableContinuationImpl) {
        cancellableContinuationImpl.resumeWith(ResultKt.createFailure(engineException));
    }
}
