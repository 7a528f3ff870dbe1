/*
 * Completes a friend application fetch by publishing the unread count and the converted
 * application list into the repository, then signalling the optional handler. The two values are
 * set separately: the count falls back to zero on a null result, while the list is replaced only
 * when present. Errors leave both values untouched and go only to the handler.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading the friend application list.
 */
public final class FriendApplicationListCallback implements V2TIMValueCallback<V2TIMFriendApplicationResult> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;

    public FriendApplicationListCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Stores the unread count and the applications, then notifies completionHandler
    @Override
    public void onSuccess(V2TIMFriendApplicationResult result) {
        // Starting at zero means a null result publishes an unread count of 0 instead of keeping
        // the old count.
        int unreadCount = 0;
        if (result != null) {
            unreadCount = result.getUnreadCount();
        }
        repository.friendApplicationUnreadCount.setValue(unreadCount);
        if (result != null) {
            List<V2TIMFriendApplication> applicationList = result.getFriendApplicationList();
            // A null result or null list keeps the previous friendApplications, yet
            // completionHandler still gets success below.
            if (applicationList != null) {
                // Conversion goes through ContactListStoreImpl.toFriendApplicationInfos, which
                // takes the repository as well as the raw list and returns a raw ArrayList.
                ArrayList infos = ContactListStoreImpl.toFriendApplicationInfos(repository, applicationList);
                repository.friendApplications.setValue(infos);
            }
        }
        if (completionHandler != null) {
            // Reached for a null result as well as a full one.
            completionHandler.onSuccess();
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Get friend application list failed");
        }
    }
}
