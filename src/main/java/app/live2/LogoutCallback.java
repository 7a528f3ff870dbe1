/*
 * Completes a logout request by setting the store's status to UNLOGIN and then notifying the
 * optional handler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.LoginStatus;

public final class LogoutCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final LoginStoreImpl store;

    public LogoutCallback(LoginStoreImpl loginStore, CompletionHandler completionHandler) {
        store = loginStore;
        handler = completionHandler;
    }

    @Override
    public final void onError(int code, String desc) {
        // On failure the status is unchanged, and a null description becomes a fixed fallback
        // text.
        if (handler != null) {
            if (desc == null) {
                desc = "Unknown error";
            }
            handler.onFailure(code, desc);
        }
    }

    @Override
    public final void onSuccess() {
        // The status changes before the handler runs, so the handler already observes UNLOGIN.
        store.loginStatusFlow.setValue(LoginStatus.UNLOGIN);
        if (handler != null) {
            handler.onSuccess();
        }
    }
}
