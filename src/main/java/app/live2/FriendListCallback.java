/*
 * Completes a friend list fetch. Each V2TIMFriendInfo becomes a ContactInfo and every one is
 * flagged as a contact. The list then replaces the repository's friendList before the optional
 * handler is told of success. Errors reach only the handler and leave friendList as it was.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading the friend list.
 */
public final class FriendListCallback implements V2TIMValueCallback<List<V2TIMFriendInfo>> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;

    public FriendListCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Stores the friend list and notifies completionHandler
    @Override
    public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
        // A null list skips both the update and the handler call, so the caller receives no
        // completion.
        if (v2TIMFriendInfos != null) {
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                ContactInfo contactInfo = ContactListStoreImpl.toContactInfo(v2TIMFriendInfo);
                contactInfoList.add(contactInfo);
            }
            // Every entry of the friend list is a contact
            for (ContactInfo contactInfo : contactInfoList) {
                // The flag is set here, not in the shared toContactInfo conversion, which
                // BlacklistCallback also uses without setting it.
                contactInfo.setContact(true);
            }
            // Publishing after the flag loop means observers never see unflagged entries.
            repository.friendList.setValue(contactInfoList);
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Get friend list failed");
        }
    }
}
