/*
 * Turns the IM SDK's delete-message outcome into an app notification and a call on an optional
 * CompletionHandler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class DeleteMessageCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final String messageId;

    public DeleteMessageCallback(String messageId, CompletionHandler completionHandler) {
        this.messageId = messageId;
        handler = completionHandler;
    }

    @Override
    public final void onError(int code, String desc) {
        if (handler != null) {
            // A null description is replaced with an empty string, so onFailure is not passed null
            // from here.
            if (desc == null) {
                desc = "";
            }
            handler.onFailure(code, desc);
        }
    }

    @Override
    public final void onSuccess() {
        // Posts onMessageDeleted with the message ID before calling the handler, and posts it even
        // when no handler was given.
        EventBus.postNotification("onMessageDeleted", MapsKt.mapOf(TuplesKt.to("messageID", messageId)));
        if (handler != null) {
            handler.onSuccess();
        }
    }
}
