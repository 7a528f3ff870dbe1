/*
 * Sets the store's muteFlow from the first receive-option entry. It becomes true only when that
 * entry's C2C receive option equals 2, and false for any other value.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ReceiveOptCallback implements V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> {
    public final C2cSettingStoreImpl store;

    public ReceiveOptCallback(C2cSettingStoreImpl c2cSettingStoreImpl) {
        this.store = c2cSettingStoreImpl;
    }

    @Override
    public final void onSuccess(List<V2TIMReceiveMessageOptInfo> list) {
        V2TIMReceiveMessageOptInfo optInfo;
        if (list != null) {
            optInfo = CollectionsKt.firstOrNull(list);
        } else {
            optInfo = null;
        }
        // A null or empty list, like an SDK error, leaves muteFlow untouched rather than resetting
        // it to false.
        if (optInfo != null) {
            this.store.muteFlow.setValue(optInfo.getC2CReceiveMessageOpt() == 2);
        }
    }

    @Override
    public final void onError(int code, String desc) {
    }
}
