/*
 * Adapts an add-friend result from the IM SDK to a CompletionHandler. A result code of 0, or a
 * null result, counts as success. Any other code, or an SDK error, goes to onFailure, with a
 * fallback message when the SDK gives no text. With a null handler, every outcome is a no-op.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

public final class AddFriendCallback implements V2TIMValueCallback<V2TIMFriendOperationResult> {
    public final CompletionHandler handler;

    public AddFriendCallback(CompletionHandler completionHandler) {
        this.handler = completionHandler;
    }

    @Override
    public final void onSuccess(V2TIMFriendOperationResult result) {
        String resultInfo;
        // Starts at 0, so a null result is treated as success rather than failure.
        int code = 0;
        if (result != null) {
            code = result.getResultCode();
        }
        if (code == 0) {
            if (handler != null) {
                handler.onSuccess();
                return;
            }
            return;
        }
        if (handler != null) {
            if (result != null) {
                resultInfo = result.getResultInfo();
            } else {
                resultInfo = null;
            }
            if (resultInfo == null) {
                resultInfo = "Add friend failed";
            }
            handler.onFailure(code, resultInfo);
        }
    }

    @Override
    public final void onError(int code, String desc) {
        if (handler != null) {
            if (desc == null) {
                desc = "Add friend failed";
            }
            handler.onFailure(code, desc);
        }
    }
}
