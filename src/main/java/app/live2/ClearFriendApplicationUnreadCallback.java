/*
 * On a successful clear, sets the store's friend-application unread count to 0 and then notifies
 * the optional CompletionHandler. On error, only the handler is told, with a fallback message if
 * the SDK gives none, and the count stays as it was.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

public final class ClearFriendApplicationUnreadCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final ContactListStoreImpl store;

    public ClearFriendApplicationUnreadCallback(ContactListStoreImpl contactListStoreImpl, CompletionHandler completionHandler) {
        this.store = contactListStoreImpl;
        this.handler = completionHandler;
    }

    @Override
    public final void onSuccess() {
        // Updated first, so the count already reads 0 when the handler's onSuccess runs.
        this.store.friendApplicationUnreadCount.setValue(0);
        if (handler != null) {
            handler.onSuccess();
        }
    }

    @Override
    public final void onError(int code, String desc) {
        if (handler != null) {
            if (desc == null) {
                desc = "Clear friend application unread failed";
            }
            handler.onFailure(code, desc);
        }
    }
}
