/*
 * Resumes a suspended coroutine with the result of an IM SDK conversation lookup. On success it
 * gets the conversation object; on failure it gets an EngineException built from the SDK error
 * code and description.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ConversationCallback implements V2TIMValueCallback<V2TIMConversation> {
    public final CancellableContinuationImpl<? super V2TIMConversation> continuation;

    public ConversationCallback(CancellableContinuationImpl<? super V2TIMConversation> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(int code, String desc) {
        ContinuationUtils.resumeWithFailure(new EngineException(code, desc), continuation);
    }

    @Override
    public final void onSuccess(V2TIMConversation conversation) {
        continuation.resumeWith(conversation);
    }
}
