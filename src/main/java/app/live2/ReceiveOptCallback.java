package app.live2;

import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Updates the store's muteFlow from the first receive option entry.
 */
public final class ReceiveOptCallback implements V2TIMValueCallback {
    public final C2cSettingStoreImpl store;

    public ReceiveOptCallback(C2cSettingStoreImpl c2cSettingStoreImpl) {
        this.store = c2cSettingStoreImpl;
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onSuccess(Object obj) {
        V2TIMReceiveMessageOptInfo v2TIMReceiveMessageOptInfo;
        List list = (List) obj;
        if (list != null) {
            v2TIMReceiveMessageOptInfo = (V2TIMReceiveMessageOptInfo) CollectionsKt.firstOrNull(list);
        } else {
            v2TIMReceiveMessageOptInfo = null;
        }
        // A null or empty list leaves muteFlow unchanged.
        if (v2TIMReceiveMessageOptInfo != null) {
            // Only option value 2 counts as muted; any other value sets false.
            this.store.muteFlow.setValue(Boolean.valueOf(v2TIMReceiveMessageOptInfo.getC2CReceiveMessageOpt() == 2));
        }
    }

    @Override // com.tencent.imsdk.v2.V2TIMValueCallback
    public final void onError(int i, String str) {
    }
}
