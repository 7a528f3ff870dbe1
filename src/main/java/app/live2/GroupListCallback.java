/*
 * Completes a joined group list fetch. Each V2TIMGroupInfo is turned into a ContactInfo by the
 * group overload of ContactListStoreImpl.toContactInfo, and all are marked as in the group. The
 * list is then published to the repository's groupList before the optional handler hears of
 * success. Errors reach only the handler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading the joined group list.
 */
public final class GroupListCallback implements V2TIMValueCallback<List<V2TIMGroupInfo>> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;

    public GroupListCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Stores the group list and notifies completionHandler
    @Override
    public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
        // A null list updates nothing and calls no handler.
        if (v2TIMGroupInfos != null) {
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                ContactInfo contactInfo = ContactListStoreImpl.toContactInfo(v2TIMGroupInfo);
                contactInfoList.add(contactInfo);
            }
            for (ContactInfo contactInfo : contactInfoList) {
                // Every entry is a group from the joined list, so the in-group flag is set on all
                // of them before publishing.
                contactInfo.setInGroup(true);
            }
            repository.groupList.setValue(contactInfoList);
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            // Fixed message used when the SDK gives no description.
            completionHandler.onFailure(code, desc != null ? desc : "Get group list failed");
        }
    }
}
