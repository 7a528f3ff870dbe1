package app.live2;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

/**
 * Refreshes the store's total unread count from the SDK.
 */
public final class UnreadCountCallback implements V2TIMValueCallback<Long> {
    public final CompletionHandler handler;
    public final ConversationStoreImpl unreadStore;

    public UnreadCountCallback(ConversationStoreImpl conversationStoreImpl, CompletionHandler completionHandler) {
        unreadStore = conversationStoreImpl;
        handler = completionHandler;
    }

    @Override
    public final void onError(int i, String str) {
        // On failure the count is reset to 0, not kept, so observers see 0 until a later success.
        unreadStore.unreadTotalFlow.setValue(0L);
        CompletionHandler completionHandler = handler;
        if (completionHandler != null) {
            if (str == null) {
                str = "Unknown error";
            }
            completionHandler.onFailure(i, str);
        }
    }

    @Override
    public final void onSuccess(Long l) {
        // The SDK total replaces the stored value before the handler runs, so the handler sees the
        // new count.
        unreadStore.unreadTotalFlow.setValue(l.longValue());
        CompletionHandler completionHandler = handler;
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }
}
