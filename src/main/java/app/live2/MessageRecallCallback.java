package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Reports a recall. On success it broadcasts onMessageRecalled with the message ID, then notifies
 * the caller.
 */
public final class MessageRecallCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final String messageId;

    public MessageRecallCallback(String str, CompletionHandler completionHandler) {
        messageId = str;
        handler = completionHandler;
    }

    @Override
    public final void onError(int i, String str) {
        CompletionHandler completionHandler = handler;
        if (completionHandler != null) {
            if (str == null) {
                // A null error message becomes an empty string here, not "Unknown error".
                str = "";
            }
            completionHandler.onFailure(i, str);
        }
    }

    @Override
    public final void onSuccess() {
        ConcurrentHashMap observers = EventBus.observers;
        // Observers hear of the recall before the handler, even when no handler was given.
        EventBus.postNotification("onMessageRecalled", MapsKt.mapOf(TuplesKt.to("messageID", messageId)));
        CompletionHandler completionHandler = handler;
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }
}
