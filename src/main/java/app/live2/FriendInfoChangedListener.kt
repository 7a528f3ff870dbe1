/*
 * Keeps the group setting member list in step with friend profile changes by rewriting the
 * nickname and avatar of members whose user ID appears in the changed list.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener

import kotlinx.coroutines.flow.update

class FriendInfoChangedListener(private val store: GroupSettingStoreImpl) : V2TIMFriendshipListener() {
    override fun onFriendInfoChanged(infoList: MutableList<V2TIMFriendInfo?>?) {
        if (infoList == null) return
        store.memberListFlow.update { members ->
            val friendMap = infoList.associateBy { it?.userID }
            members.map { member ->
                val updated = friendMap[member.userID]
                // Members with no matching changed friend are kept as the same object.
                if (updated != null) {
                    member.copy(
                        nickname = updated.userProfile.nickName,
                        avatarURL = updated.userProfile.faceUrl,
                    )
                } else {
                    member
                }
            }
        }
    }
}
