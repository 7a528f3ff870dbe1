/*
 * Mirrors a fetched conversation's pin flag into the store. A null conversation reads as unpinned,
 * and errors are dropped, so pinnedFlow keeps its previous value.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Copies the conversation's pinned state into the store's pinnedFlow.
 */
public final class ConversationPinCallback implements V2TIMValueCallback<V2TIMConversation> {
    public final C2cSettingStoreImpl store;

    public ConversationPinCallback(C2cSettingStoreImpl c2cSettingStoreImpl) {
        this.store = c2cSettingStoreImpl;
    }

    @Override
    public final void onSuccess(V2TIMConversation conversation) {
        boolean pinned;
        // The null check comes first, so a missing conversation yields false instead of a
        // NullPointerException.
        if (conversation == null || !conversation.isPinned()) {
            pinned = false;
        } else {
            pinned = true;
        }
        this.store.pinnedFlow.setValue(pinned);
    }

    @Override
    public final void onError(int code, String desc) {
    }
}
