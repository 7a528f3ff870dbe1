package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

/**
 * Reports an add-friend result to an optional handler. With a null handler, the outcome is
 * dropped.
 */
public final class AddFriendCallback implements V2TIMValueCallback {
    public final CompletionHandler handler;

    public AddFriendCallback(CompletionHandler completionHandler) {
        this.handler = completionHandler;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        String resultInfo;
        V2TIMFriendOperationResult v2TIMFriendOperationResult = (V2TIMFriendOperationResult) obj;
        int i = 0;
        if (v2TIMFriendOperationResult != null) {
            i = v2TIMFriendOperationResult.getResultCode();
        }
        // Code 0 is success; any other code goes to onFailure with that same code.
        if (i == 0) {
            CompletionHandler completionHandler = this.handler;
            if (completionHandler != null) {
                completionHandler.onSuccess();
                return;
            }
            return;
        }
        CompletionHandler completionHandler2 = this.handler;
        if (completionHandler2 != null) {
            if (v2TIMFriendOperationResult != null) {
                resultInfo = v2TIMFriendOperationResult.getResultInfo();
            } else {
                resultInfo = null;
            }
            // The fallback text keeps the failure message non-null.
            if (resultInfo == null) {
                resultInfo = "Add friend failed";
            }
            completionHandler2.onFailure(i, resultInfo);
        }
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
        CompletionHandler completionHandler = this.handler;
        if (completionHandler != null) {
            // The same fallback is used when the SDK gives no message text.
            if (str == null) {
                str = "Add friend failed";
            }
            completionHandler.onFailure(i, str);
        }
    }
}
