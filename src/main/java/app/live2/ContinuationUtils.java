/*
 * Fails a suspended coroutine by resuming it with a Result that wraps the given EngineException.
 */
package app.live2;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

public abstract class ContinuationUtils {
    public static void resumeWithFailure(EngineException engineException, CancellableContinuation continuation) {
        continuation.resumeWith(ResultKt.createFailure(engineException));
    }
}
