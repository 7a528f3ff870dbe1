/*
 * Keeps the owner's like count in step with like messages from the gift manager and notifies the
 * owner's like listeners.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class LikeMessageObserver(
    private val owner: LikeStoreImpl
) : TUILiveGiftManager.Observer() {
    override fun onReceiveLikesMessage(roomID: String, totalLikesReceived: Long, sender: TUIRoomDefine.UserInfo) {
        // The received total overwrites the count rather than adding to it, before the listeners
        // are told.
        owner.likeCount.value = totalLikesReceived
        owner.likeListeners.forEach(LikeReceivedNotifier(roomID, totalLikesReceived, LiveUserInfo(userID = sender.userId, userName = sender.userName, avatarURL = sender.avatarUrl)))
    }
}
