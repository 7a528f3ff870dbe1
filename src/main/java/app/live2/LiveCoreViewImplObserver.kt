/*
 * Room-engine observer that keeps one LiveCoreView in step with room events. Being kicked out or a
 * dismissed room passes the view to unbindLiveData. Seat changes pick the muted-video placeholder
 * image and apply the local user's audio and video locks. Video state changes are logged and
 * passed to updateRemoteVideoPlayback. The view is held only through a WeakReference, so once it
 * has been collected every callback leaves it untouched.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import app.live.TuikitLogger
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated
import java.lang.ref.WeakReference

class LiveCoreViewImplObserver(coreView: LiveCoreView) : TUIRoomObserver() {
    private val logger = TuikitLogger("LiveCoreViewImplObserver")
    /**
     * Identity hash logged with each message so that several observers can be told apart.
     */
    private val oid = hashCode()

    private var coreViewRef = WeakReference(coreView)

    override fun onKickedOutOfRoom(
        roomId: String?,
        reason: TUIRoomDefine.KickedOutOfRoomReason?,
        message: String?
    ) {
        coreViewRef.get()?.let { unbindLiveData(it) }
    }

    override fun onRoomDismissed(roomId: String?, reason: TUIRoomDefine.RoomDismissedReason?) {
        coreViewRef.get()?.let { unbindLiveData(it) }
    }

    override fun onSeatListChanged(
        seatList: MutableList<TUIRoomDefine.SeatInfo?>,
        seatedList: MutableList<TUIRoomDefine.SeatInfo?>?,
        leftList: MutableList<TUIRoomDefine.SeatInfo?>?
    ) {
        coreViewRef.get()?.let { coreView: LiveCoreViewDeprecated ->
            val seatNotEmpty = seatList.filter { !it?.userId.isNullOrEmpty() }
            // True when at most one seat is occupied; null seats and empty user ids are not
            // counted, so [A, null, ""] gives size 1 and the big placeholder.
            val rotation = seatNotEmpty.size <= 1
            if (
                coreView.bigPlaceholderBitmap != null
                && coreView.smallPlaceholderBitmap != null
            ) {
                TUIRoomEngine.sharedInstance().setLocalVideoMuteImage(
                    if (rotation) coreView.bigPlaceholderBitmap else coreView.smallPlaceholderBitmap
                )
            }
        }

        val userId = TUIRoomEngine.getSelfInfo().userId
        val seatInfo = seatList.find { it?.userId == userId }
        // When the local user holds no seat, the mute state is forced to false and the lock checks
        // are skipped.
        if (seatInfo == null) {
            coreViewRef.get()?.let {
                (it.coreState?.mediaState?.isMicrophoneMuted as? MutableLiveData<Boolean>)?.value = false
            }
            return
        }
        // A seated user without an audio lock keeps the current mute value.
        if (seatInfo.isAudioLocked) {
            coreViewRef.get()?.let {
                (it.coreState?.mediaState?.isMicrophoneMuted as? MutableLiveData<Boolean>)?.value = true
            }
        }
        if (seatInfo.isVideoLocked) {
            coreViewRef.get()?.stopCamera()
        }
    }

    override fun onUserVideoStateChanged(
        userId: String,
        streamType: TUIRoomDefine.VideoStreamType,
        hasVideo: Boolean,
        reason: TUIRoomDefine.ChangeReason?
    ) {
        logger.log(
            0,
            "oid:${oid}, onUserVideoStateChanged:userId${userId}, "
                    + "streamType${streamType}, hasVideo${hasVideo}, reason$reason"
        )
        coreViewRef.get()?.let { coreView ->
            updateRemoteVideoPlayback(coreView, userId, streamType, hasVideo)
        }
    }
}
