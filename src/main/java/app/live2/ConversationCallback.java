package app.live2;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Bridges the IM SDK's conversation lookup to a suspended coroutine. Each SDK outcome resumes the
 * stored continuation.
 */
public final class ConversationCallback implements V2TIMValueCallback<V2TIMConversation> {
    public final CancellableContinuationImpl<? super V2TIMConversation> continuation;

    public ConversationCallback(CancellableContinuationImpl<? super V2TIMConversation> cancellableContinuationImpl) {
        continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onError(int i, String str) {
        CancellableContinuationImpl<? super V2TIMConversation> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        // The SDK code and message are wrapped in EngineException, so the awaiting coroutine sees
        // the error as a thrown failure.
        ContinuationUtils.resumeWithFailure(new EngineException(Integer.valueOf(i), str), continuation2);
    }

    @Override
    public final void onSuccess(V2TIMConversation v2TIMConversation) {
        CancellableContinuationImpl<? super V2TIMConversation> continuation2 = continuation;
        Result.Companion companion = Result.Companion;
        // The conversation passes through unchanged, including null if the SDK delivers none.
        continuation2.resumeWith(v2TIMConversation);
    }
}
