/*
 * Reacts to room-level engine events that end the user's presence in a live: being kicked offline,
 * being kicked out of the room, room dismissal and signature expiry. Each handler logs the event
 * and turns live QoS off when the current seat layout template ID is not valid. Every handler
 * except the offline kick also exits the current live through StoreManager and resets the current
 * live info. The kick and dismissal handlers then map the engine reason onto the public enum and
 * notify the live list store's listeners.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveKickedOutReason

internal class LiveRoomObserver(val store: LiveListStoreImpl) : TUIRoomObserver() {

    override fun onKickedOffLine(message: String?) {
        store.logger.log(0, "onKickedOffLine: message:$message")
        // The offline kick only changes QoS; the live info and the bound stores are left as they
        // are.
        if (!LiveListStoreImpl.isValidSeatTemplateId(store.currentLiveInfo.value.seatLayoutTemplateID)) {
            store.setLiveQosEnabled(false)
        }
    }

    override fun onKickedOutOfRoom(roomID: String, reason: TUIRoomDefine.KickedOutOfRoomReason, message: String) {
        store.logger.log(0, "onKickedOutOfRoom: roomID:$roomID, reason:$reason, message:$message")
        if (!LiveListStoreImpl.isValidSeatTemplateId(store.currentLiveInfo.value.seatLayoutTemplateID)) {
            store.setLiveQosEnabled(false)
        }
        // The stores of the stored live ID are unbound before that live info may be reset
        // below.
        StoreManager.instance.exitLive(store.currentLiveInfo.value.liveID)
        // Live info is reset only when the event is for the live currently held, but the exit
        // above runs for the current live either way.
        if (store.currentLiveInfo.value.liveID == roomID) {
            store.currentLiveInfo.value = LiveInfo()
        }
        // An exhaustive when with no else branch, so an unmapped engine reason fails to compile
        // until it is added here.
        val kickedOutReason = when (reason) {
            TUIRoomDefine.KickedOutOfRoomReason.BY_LOGGED_ON_OTHER_DEVICE -> LiveKickedOutReason.BY_LOGGED_ON_OTHER_DEVICE
            TUIRoomDefine.KickedOutOfRoomReason.BY_SERVER -> LiveKickedOutReason.BY_SERVER
            TUIRoomDefine.KickedOutOfRoomReason.FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT -> LiveKickedOutReason.FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT
            TUIRoomDefine.KickedOutOfRoomReason.FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE -> LiveKickedOutReason.FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE
            TUIRoomDefine.KickedOutOfRoomReason.FOR_NETWORK_DISCONNECTED -> LiveKickedOutReason.FOR_NETWORK_DISCONNECTED
            TUIRoomDefine.KickedOutOfRoomReason.BY_ADMIN -> LiveKickedOutReason.BY_ADMIN
        }
        store.listeners.forEach(KickedOutNotifier(roomID, kickedOutReason, message))
    }

    override fun onRoomDismissed(roomID: String, reason: TUIRoomDefine.RoomDismissedReason) {
        store.logger.log(0, "onRoomDismissed: $roomID, $reason")
        if (!LiveListStoreImpl.isValidSeatTemplateId(store.currentLiveInfo.value.seatLayoutTemplateID)) {
            store.setLiveQosEnabled(false)
        }
        StoreManager.instance.exitLive(store.currentLiveInfo.value.liveID)
        if (store.currentLiveInfo.value.liveID == roomID) {
            store.currentLiveInfo.value = LiveInfo()
        }
        val liveEnded = when (reason) {
            TUIRoomDefine.RoomDismissedReason.BY_SERVER -> LiveEndedReason.ENDED_BY_SERVER
            // The owner case maps to ENDED_BY_HOST; the two enums name this case differently.
            TUIRoomDefine.RoomDismissedReason.BY_OWNER -> LiveEndedReason.ENDED_BY_HOST
        }
        store.listeners.forEach(LiveEndedNotifier(roomID, liveEnded))
    }

    override fun onUserSigExpired() {
        CheckedLog.log(store.logger, "onUserSigExpired", "message", 0, "onUserSigExpired")
        if (!LiveListStoreImpl.isValidSeatTemplateId(store.currentLiveInfo.value.seatLayoutTemplateID)) {
            store.setLiveQosEnabled(false)
        }
        StoreManager.instance.exitLive(store.currentLiveInfo.value.liveID)
        // Unlike the other handlers, this one resets live info without comparing room IDs, since
        // the event carries no room ID.
        store.currentLiveInfo.value = LiveInfo()
    }
}
