/*
 * Turns each gift message from the engine's gift manager into the public Gift and LiveUserInfo
 * types and passes them, with the room ID and count, to the gift store's listener registry through
 * a GiftReceiveNotifier.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.Gift
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class GiftMessageObserver(
    val giftStore: GiftStoreImpl
) : TUILiveGiftManager.Observer() {
    override fun onReceiveGiftMessage(
        roomID: String,
        giftInfo: TUILiveGiftManager.GiftInfo,
        count: Long,
        sender: TUIRoomDefine.UserInfo
    ) {
        // One notifier is built per message and handed to forEach, so the converted gift and
        // sender are created once per message.
        giftStore.listenerRegistry.forEach(
            GiftReceiveNotifier(
                roomID,
                Gift(
                    giftInfo.giftId,
                    giftInfo.name,
                    giftInfo.desc,
                    giftInfo.iconUrl,
                    giftInfo.resourceUrl,
                    giftInfo.level,
                    giftInfo.coins,
                    giftInfo.extensionInfo
                ),
                count,
                LiveUserInfo(
                    sender.userId,
                    sender.userName,
                    sender.avatarUrl
                )
            )
        )
    }
}
