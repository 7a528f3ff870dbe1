/*
 * Stores the IM SDK's total unread count in the conversation store's unreadTotalFlow, then reports
 * to the optional handler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

public final class UnreadCountCallback implements V2TIMValueCallback<Long> {
    public final CompletionHandler handler;
    public final ConversationStoreImpl unreadStore;

    public UnreadCountCallback(ConversationStoreImpl conversationStoreImpl, CompletionHandler completionHandler) {
        unreadStore = conversationStoreImpl;
        handler = completionHandler;
    }

    @Override
    public final void onError(int code, String desc) {
        // On error the total becomes 0 before the handler is told of the failure.
        unreadStore.unreadTotalFlow.setValue(0L);
        if (handler != null) {
            if (desc == null) {
                desc = "Unknown error";
            }
            handler.onFailure(code, desc);
        }
    }

    @Override
    public final void onSuccess(Long count) {
        // The count is unboxed, so a null count throws before the flow or the handler is touched.
        unreadStore.unreadTotalFlow.setValue(count.longValue());
        if (handler != null) {
            handler.onSuccess();
        }
    }
}
