package app.live2;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Copies the conversation's pinned state into the store's pinnedFlow.
 */
public final class ConversationPinCallback implements V2TIMValueCallback {
    public final C2cSettingStoreImpl store;

    public ConversationPinCallback(C2cSettingStoreImpl c2cSettingStoreImpl) {
        this.store = c2cSettingStoreImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        boolean z;
        V2TIMConversation v2TIMConversation = (V2TIMConversation) obj;
        MutableStateFlow<Boolean> mutableStateFlow = this.store.pinnedFlow;
        // A null conversation is recorded as not pinned.
        if (v2TIMConversation == null || !v2TIMConversation.isPinned()) {
            z = false;
        } else {
            z = true;
        }
        mutableStateFlow.setValue(Boolean.valueOf(z));
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
    }
}
