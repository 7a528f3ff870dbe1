/*
 * Keeps the titles of one-to-one conversations in ConversationStoreImpl in step with friend info
 * changes from the IM SDK, updating the conversation list once for each non-null friend.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import io.trtc.tuikit.atomicxcore.api.ConversationInfo
import kotlinx.coroutines.flow.updateAndGet

internal class FriendInfoListener(
    private val store: ConversationStoreImpl
) : V2TIMFriendshipListener() {

    override fun onFriendInfoChanged(infoList: List<V2TIMFriendInfo?>?) {
        infoList?.forEach { info ->
            if (info == null) return@forEach
            // The conversation ID is built from the friend's user ID, so user "u1" matches
            // "c2c_u1".
            val conversationID = "c2c_${info.userID}"
            // Title falls back from remark to nickname to user ID, and an empty remark or nickname
            // counts as missing.
            val displayName = info.friendRemark.orEmpty().ifEmpty {
                info.userProfile.nickName.orEmpty().ifEmpty { info.userID }
            }
            store.conversationsFlow.updateAndGet { list ->
                list.map {
                    // Only the matching conversation whose title differs is copied; every other
                    // item keeps its instance.
                    if (it.conversationID == conversationID && it.title != displayName) {
                        it.copy(title = displayName)
                    } else it
                }
            }
        }
    }
}
