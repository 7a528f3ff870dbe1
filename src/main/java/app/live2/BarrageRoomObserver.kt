/*
 * Turns room-engine callbacks into barrage state for one live room. Custom and text messages
 * become Barrage entries appended to the store. The room-wide send-disable switch is stored,
 * inverted, in the store's enabled flag. Every callback first drops events whose room ID differs
 * from store.liveID.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.Barrage
import io.trtc.tuikit.atomicxcore.api.BarrageType
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import kotlinx.coroutines.flow.update

class BarrageRoomObserver(val store: LiveBarrageStore) : TUIRoomObserver() {

    override fun onReceiveCustomMessage(customMessage: TUIRoomDefine.RoomCustomMessage) {
        // Events for any other room are ignored, so one observer only feeds its own store.
        if (customMessage.roomId != store.liveID) return

        // Only custom messages fill businessID and data; the text fields are not passed here.
        store.appendBarrage(
            Barrage(
                liveID = customMessage.roomId,
                sender = LiveUserInfo(
                    userID = customMessage.sender.userId,
                    userName = customMessage.sender.userName,
                    avatarURL = customMessage.sender.avatarUrl
                ),
                sequence = customMessage.sequence,
                timestampInSecond = customMessage.timestampInSecond,
                type = BarrageType.CUSTOM,
                businessID = customMessage.businessId,
                data = customMessage.data
            )
        )
    }

    override fun onReceiveTextMessage(textMessage: TUIRoomDefine.RoomTextMessage) {
        if (textMessage.roomId != store.liveID) return

        // Text messages fill textContent and extensionInfo and are tagged TEXT.
        store.appendBarrage(
            Barrage(
                liveID = textMessage.roomId,
                sender = LiveUserInfo(
                    userID = textMessage.sender.userId,
                    userName = textMessage.sender.userName,
                    avatarURL = textMessage.sender.avatarUrl
                ),
                sequence = textMessage.sequence,
                timestampInSecond = textMessage.timestampInSecond,
                type = BarrageType.TEXT,
                textContent = textMessage.textContent,
                extensionInfo = textMessage.extensionInfo
            )
        )
    }

    override fun onSendMessageForAllUserDisableChanged(roomID: String, isDisabled: Boolean) {
        if (roomID != store.liveID) return
        // The flag is the inverse of isDisabled and replaces the old value whatever it was:
        // isDisabled = true stores false.
        store.barrageEnabledFlow.update { !isDisabled }
    }
}
