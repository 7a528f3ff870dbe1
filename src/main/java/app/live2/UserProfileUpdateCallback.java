/*
 * Finishes a profile update. On success it builds a new UserProfile from the submitted fields and
 * the profile cached in the login store, publishes it to userProfileFlow, and then calls the
 * optional handler. On failure it only forwards the error. The cache is read when the SDK answers,
 * not when the update was requested.
 */
package app.live2;

import com.tencent.imsdk.v2.V2TIMCallback;

import io.trtc.tuikit.atomicxcore.api.AllowType;
import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.Gender;
import io.trtc.tuikit.atomicxcore.api.UserProfile;

import java.util.Map;

public final class UserProfileUpdateCallback implements V2TIMCallback {
    public final CompletionHandler handler;
    public final UserProfile profile;
    public final LoginStoreImpl store;

    public UserProfileUpdateCallback(LoginStoreImpl loginStore, UserProfile userProfile, CompletionHandler completionHandler) {
        store = loginStore;
        profile = userProfile;
        handler = completionHandler;
    }

    @Override
    public final void onError(int code, String desc) {
        // Failure leaves the cached profile unchanged, and a null description becomes a fixed
        // fallback text.
        if (handler != null) {
            if (desc == null) {
                desc = "Unknown error";
            }
            handler.onFailure(code, desc);
        }
    }

    // Merges the updated fields into the cached profile, keeping cached values for fields left null.
    @Override
    public final void onSuccess() {
        String userId;
        String str;
        String str2;
        Gender gender;
        Integer num;
        Integer num2;
        Long l;
        AllowType allowType;
        Map map;
        // The cached profile may be null; in that case every field missing from the update stays
        // null.
        UserProfile currentUserInfo = this.store.userProfileFlow.getValue();
        // The user ID always comes from the cache, never from the submitted profile, and is empty
        // when the cache has no profile or no ID.
        if (currentUserInfo == null || (userId = currentUserInfo.getUserID()) == null) {
            userId = "";
        }
        // Each field below follows the same rule: the submitted value if non-null, otherwise the
        // cached value. For example, a submitted nickname "new" with a null avatar, over a cached
        // "old" and "a.png", yields nickname "new" and avatar "a.png".
        String nickname = this.profile.getNickname();
        if (nickname == null) {
            if (currentUserInfo != null) {
                str = currentUserInfo.getNickname();
            } else {
                str = null;
            }
            nickname = str;
        }
        String avatarURL = this.profile.getAvatarURL();
        if (avatarURL == null) {
            if (currentUserInfo != null) {
                str2 = currentUserInfo.getAvatarURL();
            } else {
                str2 = null;
            }
            avatarURL = str2;
        }
        String selfSignature = this.profile.getSelfSignature();
        if (selfSignature == null) {
            if (currentUserInfo != null) {
                str = currentUserInfo.getSelfSignature();
            } else {
                str = null;
            }
            selfSignature = str;
        }
        // Enums and numbers merge the same way, so submitting null can never clear a cached value.
        Gender gender2 = this.profile.getGender();
        if (gender2 == null) {
            if (currentUserInfo != null) {
                gender = currentUserInfo.getGender();
            } else {
                gender = null;
            }
            gender2 = gender;
        }
        Integer role = this.profile.getRole();
        if (role == null) {
            if (currentUserInfo != null) {
                num = currentUserInfo.getRole();
            } else {
                num = null;
            }
            role = num;
        }
        Integer level = this.profile.getLevel();
        if (level == null) {
            if (currentUserInfo != null) {
                num2 = currentUserInfo.getLevel();
            } else {
                num2 = null;
            }
            level = num2;
        }
        Long birthday = this.profile.getBirthday();
        if (birthday == null) {
            if (currentUserInfo != null) {
                l = currentUserInfo.getBirthday();
            } else {
                l = null;
            }
            birthday = l;
        }
        AllowType allowType2 = this.profile.getAllowType();
        if (allowType2 == null) {
            if (currentUserInfo != null) {
                allowType = currentUserInfo.getAllowType();
            } else {
                allowType = null;
            }
            allowType2 = allowType;
        }
        // The custom info map is taken whole from one side, not merged key by key. A submitted map
        // with one key drops every other cached key.
        Map customInfo = this.profile.getCustomInfo();
        if (customInfo == null) {
            if (currentUserInfo != null) {
                map = currentUserInfo.getCustomInfo();
            } else {
                map = null;
            }
            customInfo = map;
        }
        // A new UserProfile is built and stored before the handler is called, so the handler sees
        // the merged profile in userProfileFlow.
        this.store.userProfileFlow.setValue(new UserProfile(userId, nickname, avatarURL, selfSignature, gender2, role, level, birthday, allowType2, customInfo));
        if (handler != null) {
            handler.onSuccess();
        }
    }
}
