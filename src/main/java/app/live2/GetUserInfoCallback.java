/*
 * Runs the first stage of a two-step user lookup. It takes the first profile the SDK returns and,
 * when one exists, asks the friendship manager about the relation with userId. It then hands the
 * profile to UserContactCallback to finish. A missing profile or an SDK error clears the
 * repository's userInfo and reports failure, so the info of an earlier user is not left behind.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Callback for loading the info of a user.
 */
public final class GetUserInfoCallback implements V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;
    /**
     * The queried ID, reused for the friend check because the profile is not consulted for it.
     */
    public final String userId;

    public GetUserInfoCallback(ContactListStoreImpl repository, CompletionHandler completionHandler, String userId) {
        this.repository = repository;
        this.completionHandler = completionHandler;
        this.userId = userId;
    }

    // On a found user, checks the friend relation next; otherwise clears the user info and reports failure
    @Override
    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
        V2TIMUserFullInfo userFullInfo = null;
        if (v2TIMUserFullInfos != null) {
            // Only the first profile counts; any further entries are ignored.
            userFullInfo = CollectionsKt.firstOrNull(v2TIMUserFullInfos);
        }

        if (userFullInfo == null) {
            repository.userInfo.setValue(null);
            if (completionHandler != null) {
                // A null list and an empty list both end here with the fixed code 6017.
                completionHandler.onFailure(6017, "user not exist");
            }
            return;
        }

        // The completion handler is passed on, so success or failure is reported only when
        // checkFriend answers.
        V2TIMManager.getFriendshipManager().checkFriend(CollectionsKt.listOf(userId), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
            new UserContactCallback(repository, userFullInfo, completionHandler));
    }

    @Override
    public void onError(int code, String desc) {
        repository.userInfo.setValue(null);
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Get user info failed");
        }
    }
}
