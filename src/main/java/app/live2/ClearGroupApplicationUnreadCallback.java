/*
 * Completes a request to clear the group application unread count. On success it zeroes the
 * repository's counter, posts a "groupApplicationUnreadCountCleared" notification with an empty
 * payload through EventBus, and signals the optional handler. On error the counter is left as it
 * was and only the handler hears of it.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

/**
 * Callback for clearing the group application unread count.
 */
public final class ClearGroupApplicationUnreadCallback implements V2TIMCallback {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;

    public ClearGroupApplicationUnreadCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Resets the unread count, posts the event and notifies completionHandler
    @Override
    public void onSuccess() {
        // The counter is reset before the event is posted, so listeners reacting to the
        // notification read zero.
        repository.groupApplicationUnreadCount.setValue(0);
        EventBus.postNotification("groupApplicationUnreadCountCleared", "");
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            // Falls back to a fixed message when the SDK passes a null description.
            completionHandler.onFailure(code, desc != null ? desc : "Clear group application unread failed");
        }
    }
}
