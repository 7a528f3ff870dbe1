/*
 * Runs the first stage of a group lookup by reading the first result of a group info request. When
 * that result's code is 0 and it carries group info, it fetches the joined group list so that
 * GroupMembershipCallback can finish with the group. Every other outcome clears the repository's
 * groupInfo and reports failure to the optional handler. The code and message of that failure come
 * from the result when one exists.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Callback for loading the info of a group.
 */
public final class GroupInfoCallback implements V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;
    /**
     * Passed on to GroupMembershipCallback along with the group info.
     */
    public final String groupId;

    public GroupInfoCallback(ContactListStoreImpl repository, CompletionHandler completionHandler, String groupId) {
        this.repository = repository;
        this.completionHandler = completionHandler;
        this.groupId = groupId;
    }

    // On a valid group, checks the joined groups next; otherwise clears the group info and reports failure
    @Override
    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
        V2TIMGroupInfoResult info = null;
        if (v2TIMGroupInfoResults != null) {
            info = CollectionsKt.firstOrNull(v2TIMGroupInfoResults);
        }

        // A result code other than 0 counts as failure even though the request itself succeeded.
        if (info != null && info.getResultCode() == 0) {
            V2TIMGroupInfo groupInfo = info.getGroupInfo();
            if (groupInfo != null) {
                // The handler is not called here; GroupMembershipCallback takes it over.
                V2TIMManager.getGroupManager().getJoinedGroupList(
                        new GroupMembershipCallback(repository, groupInfo, completionHandler, groupId)
                );
            } else {
                repository.groupInfo.setValue(null);
                if (completionHandler != null) {
                    // Code 6017 with "group not exist" covers a result code of 0 with no group
                    // info attached.
                    completionHandler.onFailure(6017, "group not exist");
                }
            }
        } else {
            repository.groupInfo.setValue(null);
            if (completionHandler != null) {
                // An empty or null list reports 10015 with the fallback message, while a result
                // with code 10 and a null message reports 10 with "Get group info failed".
                int errorCode = info != null ? info.getResultCode() : 10015;
                String errorMessage = info != null ? info.getResultMessage() : null;
                completionHandler.onFailure(errorCode, errorMessage != null ? errorMessage : "Get group info failed");
            }
        }
    }

    @Override
    public void onError(int code, String desc) {
        // Cleared on an SDK error too, like the failure branches above.
        repository.groupInfo.setValue(null);
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Get group info failed");
        }
    }
}
