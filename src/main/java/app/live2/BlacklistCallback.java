/*
 * Receives the blacklist fetched from the IM SDK and turns each friend entry into a ContactInfo
 * through ContactListStoreImpl.toContactInfo. It then publishes the new list in the repository's
 * blackList and reports to the optional completion handler. Errors reach only the handler and
 * leave blackList as it was.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading the blacklist.
 */
public final class BlacklistCallback implements V2TIMValueCallback<List<V2TIMFriendInfo>> {
    /**
     * Store whose blackList value receives the converted list.
     */
    public final ContactListStoreImpl repository;
    /**
     * May be null; every call on it is guarded.
     */
    public final CompletionHandler completionHandler;

    public BlacklistCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Stores the blacklist and notifies completionHandler
    @Override
    public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
        // When the SDK delivers a null list, neither blackList nor the handler is touched, so the
        // caller gets no completion.
        if (v2TIMFriendInfos != null) {
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                ContactInfo contactInfo = ContactListStoreImpl.toContactInfo(v2TIMFriendInfo);
                contactInfoList.add(contactInfo);
            }
            // The list is set before onSuccess runs, so the handler already sees the updated
            // value.
            repository.blackList.setValue(contactInfoList);
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            // A null description is replaced with a fixed message, so the handler always receives
            // text.
            completionHandler.onFailure(code, desc != null ? desc : "Get blacklist failed");
        }
    }
}
