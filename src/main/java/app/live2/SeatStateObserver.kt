/*
 * Observes room engine events and mirrors seat, stream and volume changes into a
 * LiveSeatStoreImpl. On a seat list change, it compares the local user's lock flags with the
 * stored seatInfo and notifies listeners of camera or microphone locks. It then replaces seatInfo
 * and syncs the list while the layout is valid. Audio and video state events maintain the store's
 * collections of users with live streams, and audio changes also patch the matching seat's
 * microphone status. Volume reports replace extraInfoFlow with a copy of the reported map.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import kotlinx.coroutines.flow.update

internal class SeatStateObserver(private val store: LiveSeatStoreImpl) : TUIRoomObserver() {
    override fun onSeatListChanged(
        seatList: MutableList<TUIRoomDefine.SeatInfo>,
        seatedList: MutableList<TUIRoomDefine.SeatInfo>,
        leftList: MutableList<TUIRoomDefine.SeatInfo>
    ) {
        // Listeners are notified only when a lock flag differs from the stored seatInfo, so a
        // repeated list with the same flags stays silent.
        seatList.find { it.userId == TUIRoomEngine.getSelfInfo().userId }?.let { info ->
            if (info.isVideoLocked != store.seatInfo.isVideoLocked) {
                if (info.isVideoLocked) {
                    store.eventListeners.forEach(CameraClosedByAdminNotifier)
                } else {
                    store.eventListeners.forEach(CameraOpenedByAdminNotifier)
                }
            }
            if (info.isAudioLocked != store.seatInfo.isAudioLocked) {
                if (info.isAudioLocked) {
                    store.eventListeners.forEach(MicClosedNotifier)
                } else {
                    store.eventListeners.forEach(MicOpenedNotifier)
                }
            }
            store.seatInfo = info
        } ?: run {
            // When the local user holds no seat, seatInfo resets to a new SeatInfo, and the next
            // seat the user takes is compared against that object's flags.
            store.seatInfo = TUIRoomDefine.SeatInfo()
        }
        if (store.isValidLayout()) {
            store.syncSeatList(seatList)
        }
    }

    override fun onUserAudioStateChanged(
        userID: String,
        hasAudio: Boolean,
        reason: TUIRoomDefine.ChangeReason
    ) {
        if (hasAudio) {
            store.hasAudioStreamUserList.add(userID)
        } else {
            store.hasAudioStreamUserList.remove(userID)
        }
        if (store.isValidLayout()) {
            val status = if (hasAudio) DeviceStatus.ON else DeviceStatus.OFF
            // Only seats whose userID matches get a copied userInfo with the new status, while
            // other seats keep their existing instances.
            store.seatListFlow.update { list ->
                list.map { seat ->
                    if (seat.userInfo.userID == userID) {
                        seat.copy(userInfo = seat.userInfo.copy(microphoneStatus = status))
                    } else {
                        seat
                    }
                }
            }
        }
    }

    override fun onUserVideoStateChanged(
        userID: String,
        type: TUIRoomDefine.VideoStreamType?,
        hasVideo: Boolean,
        reason: TUIRoomDefine.ChangeReason?
    ) {
        store.logger.log(
            0,
            "onUserVideoStateChanged:userID" + userID + ", streamType" + type + ", hasVideo" + hasVideo + ", reason" + reason
        )
        // Video changes update only the tracking collection and, unlike audio changes, leave
        // seatListFlow untouched.
        if (hasVideo) {
            store.hasVideoStreamUserList.add(userID)
        } else {
            store.hasVideoStreamUserList.remove(userID)
        }
    }

    override fun onUserVoiceVolumeChanged(volumeMap: MutableMap<String, Int>) {
        // The new map is a LinkedHashMap copy, so later changes to the engine's map do not alter
        // the stored value, and the copy keeps the reported iteration order.
        store.extraInfoFlow.update { LinkedHashMap(volumeMap) }
    }
}
