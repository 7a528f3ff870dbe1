/*
 * Completes a login request. On success it marks the store LOGINED, notifies the optional handler,
 * then starts fetching the user's own profile through UserProfileFetchCallback on the same store.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.LoginStatus;

import kotlin.collections.CollectionsKt;

public final class LoginCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final LoginStoreImpl store;
    public final String userId;

    public LoginCallback(LoginStoreImpl loginStore, CompletionHandler completionHandler, String userId) {
        store = loginStore;
        handler = completionHandler;
        this.userId = userId;
    }

    @Override
    public final void onError(int code, String desc) {
        if (handler != null) {
            if (desc == null) {
                // Failure leaves the login status untouched; a null description is replaced with a
                // fixed fallback text.
                desc = "Unknown error";
            }
            handler.onFailure(code, desc);
        }
    }

    @Override
    public final void onSuccess() {
        store.loginStatusFlow.setValue(LoginStatus.LOGINED);
        if (handler != null) {
            handler.onSuccess();
        }
        // The profile fetch starts only after the handler returns, so the handler cannot rely on
        // the profile already being loaded.
        V2TIMManager.getInstance().getUsersInfo(CollectionsKt.listOf(userId), new UserProfileFetchCallback(store));
    }
}
