/*
 * Runs the second stage of the user lookup started by GetUserInfoCallback. It builds a USER
 * ContactInfo from the profile fetched earlier and publishes it to the repository's userInfo. The
 * contact flag is set only when the first friend check result has type 3. A failed friend check
 * still publishes the profile, unflagged, and still reports success, so only the profile fetch can
 * make the lookup fail.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.ContactInfo;
import io.trtc.tuikit.atomicxcore.api.ContactOnlineStatus;
import io.trtc.tuikit.atomicxcore.api.ContactType;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * checkFriend callback that stores the user info with its contact state.
 */
public final class UserContactCallback implements V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
    public final ContactListStoreImpl repository;
    /**
     * Profile from the first stage; the ID, avatar and name of the stored ContactInfo come from
     * here, not from the check result.
     */
    public final V2TIMUserFullInfo userFullInfo;
    public final CompletionHandler completionHandler;

    public UserContactCallback(ContactListStoreImpl repository,
                           V2TIMUserFullInfo userFullInfo,
                           CompletionHandler completionHandler) {
        this.repository = repository;
        this.userFullInfo = userFullInfo;
        this.completionHandler = completionHandler;
    }

    // Stores the user info, marked as contact when the relation is both-way (3)
    @Override
    public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
        V2TIMFriendCheckResult friendCheckResult = null;
        if (v2TIMFriendCheckResults != null) {
            // Only the first check result is read, matching the single ID sent by
            // GetUserInfoCallback.
            friendCheckResult = CollectionsKt.firstOrNull(v2TIMFriendCheckResults);
        }
        // A null or empty list, or any type other than 3, leaves isFriend false.
        boolean isFriend = friendCheckResult != null &&
                friendCheckResult.getResultType() == 3;

        // The last three fields take their defaults: no contact or group flag, status unknown
        ContactInfo contactInfo = new ContactInfo(
            userFullInfo.getUserID() != null ? userFullInfo.getUserID() : "",
            ContactType.USER,
            userFullInfo.getFaceUrl(),
            userFullInfo.getNickName() != null ? userFullInfo.getNickName() : userFullInfo.getUserID(),
            null,
            null,
            ContactOnlineStatus.UNKNOWN
        );
        contactInfo.setContact(isFriend);
        // The stored name falls back to the user ID when the nickname is null, so a profile with
        // ID "u1" and no nickname shows as "u1"; a null ID itself becomes an empty string.
        repository.userInfo.setValue(contactInfo);
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }

    // Stores the user info without contact state and still reports success
    @Override
    public void onError(int code, String desc) {
        // Built the same way as in onSuccess but without the contact flag.
        repository.userInfo.setValue(new ContactInfo(
            userFullInfo.getUserID() != null ? userFullInfo.getUserID() : "",
            ContactType.USER,
            userFullInfo.getFaceUrl(),
            userFullInfo.getNickName() != null ? userFullInfo.getNickName() : userFullInfo.getUserID(),
            null,
            null,
            ContactOnlineStatus.UNKNOWN
        ));
        if (completionHandler != null) {
            // Reported as success despite the SDK error, so the caller cannot tell the friend
            // check failed.
            completionHandler.onSuccess();
        }
    }
}
