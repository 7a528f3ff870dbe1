/*
 * Reports the progress and outcome of sending one message. Each SDK callback posts a notification
 * carrying the store's conversation ID and the message ID taken from the MessageInfo given at
 * construction. Success or failure is then passed to the optional handler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.MessageInfo;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MessageSendCallback implements V2TIMSendCallback<V2TIMMessage> {
    public final MessageInputStoreImpl store;
    public final CompletionHandler handler;
    public final MessageInfo message;

    public MessageSendCallback(MessageInputStoreImpl messageInputStoreImpl, MessageInfo messageInfo, CompletionHandler completionHandler) {
        store = messageInputStoreImpl;
        message = messageInfo;
        handler = completionHandler;
    }

    @Override
    public final void onError(int code, String desc) {
        // Failure is broadcast before the handler runs, whether or not a handler exists.
        EventBus.postNotification("onMessageSendFailed", MapsKt.mapOf(TuplesKt.to("conversationID", store.getConversationID()), TuplesKt.to("messageID", message.getMsgID())));
        if (handler != null) {
            if (desc == null) {
                desc = "";
            }
            handler.onFailure(code, desc);
        }
    }

    @Override
    public final void onProgress(int progress) {
        // Progress is forwarded as the raw int from the SDK and is never passed to the handler.
        EventBus.postNotification("onMessageSendProgress", MapsKt.mapOf(TuplesKt.to("conversationID", store.getConversationID()), TuplesKt.to("messageID", message.getMsgID()), TuplesKt.to("progress", progress)));
    }

    @Override
    public final void onSuccess(V2TIMMessage v2TIMMessage) {
        // The message object returned by the SDK is not read; the ID comes from the original
        // MessageInfo.
        EventBus.postNotification("onMessageSendSuccess", MapsKt.mapOf(TuplesKt.to("conversationID", store.getConversationID()), TuplesKt.to("messageID", message.getMsgID())));
        if (handler != null) {
            handler.onSuccess();
        }
    }
}
