/*
 * Completes a group creation by writing the group ID returned by the SDK into the contact list
 * state as the created group ID, then telling the optional completion handler. An error only
 * reaches the handler, with its code and a fallback message.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

/**
 * Callback for creating a group.
 */
public final class CreateGroupCallback implements V2TIMValueCallback<String> {
    public final ContactListStoreImpl repository;
    public final CompletionHandler completionHandler;

    public CreateGroupCallback(ContactListStoreImpl repository, CompletionHandler completionHandler) {
        this.repository = repository;
        this.completionHandler = completionHandler;
    }

    // Stores the created group ID and notifies completionHandler
    @Override
    public void onSuccess(String s) {
        // The ID is stored as given, even when null; the handler fires afterwards, so it can read
        // the ID from state.
        repository.getContactListState().setCreatedGroupID$atomicxcore(s);
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (completionHandler != null) {
            completionHandler.onFailure(code, desc != null ? desc : "Create group failed");
        }
    }
}
