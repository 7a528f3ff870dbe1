/*
 * Relays the outcome of a join group request to an optional completion handler without touching
 * any repository state, using a fixed message when the error description is null.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

/**
 * Callback for joining a group.
 */
public final class JoinGroupCallback implements V2TIMCallback {
    /**
     * May be null, in which case both outcomes are dropped.
     */
    public final CompletionHandler completionHandler;

    public JoinGroupCallback(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    @Override
    public void onSuccess() {
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Join group failed");
        }
    }
}
