/*
 * Turns room engine events into changes on a co-guest store and notifications to its listeners.
 * Take-seat requests keep the store's applicant list current and go to hostListeners. Remote
 * on-mic requests set or clear pendingInvitationRequest and go to guestListeners. Seat list
 * changes and audio state changes update the store's seat list, and audio changes also track which
 * users have audio on.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.ChangeReason
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.Request
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.RequestAction
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.SeatInfo
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.UserInfo
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver

import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

import kotlinx.coroutines.flow.update

internal class SeatRoomObserver(
    private val roomStore: CoGuestStoreImpl
) : TUIRoomObserver() {

    /**
     * Request actions other than the two handled ones are ignored, as they are in
     * onRequestCancelled.
     */
    override fun onRequestReceived(request: Request) {
        when (request.requestAction) {
            RequestAction.REQUEST_TO_TAKE_SEAT -> {
                roomStore.addApplicant(request)
                roomStore.hostListeners.forEach(GuestApplicationNotifier(request))
            }
            RequestAction.REQUEST_REMOTE_USER_ONMIC -> {
                // Holds only one invitation, so a new one replaces any earlier pending request.
                roomStore.pendingInvitationRequest = request
                roomStore.guestListeners.forEach(HostInvitationNotifier(request))
            }
            else -> Unit
        }
    }

    override fun onRequestCancelled(request: Request, operateUser: UserInfo) {
        when (request.requestAction) {
            RequestAction.REQUEST_TO_TAKE_SEAT -> {
                roomStore.removeApplicant(request.userId)
                roomStore.hostListeners.forEach(GuestCancelNotifier(request))
            }
            RequestAction.REQUEST_REMOTE_USER_ONMIC -> {
                // Received invitation has been cancelled
                roomStore.pendingInvitationRequest = null
                roomStore.guestListeners.forEach(InvitationCancelledNotifier(request))
            }
            else -> Unit
        }
    }

    override fun onRequestProcessed(request: Request, operateUser: UserInfo) {
        // A take-seat application was handled by another operator; drop it from the applicants
        if (request.requestAction == RequestAction.REQUEST_TO_TAKE_SEAT) {
            // Only take-seat requests are handled here, so a processed invitation leaves
            // pendingInvitationRequest as it is.
            roomStore.removeApplicant(request.userId)
            roomStore.hostListeners.forEach(GuestProcessedByOtherHostNotifier(request, operateUser))
        }
    }

    override fun onKickedOffSeat(seatIndex: Int, operateUser: UserInfo) {
        roomStore.guestListeners.forEach(KickOffSeatNotifier(seatIndex, operateUser))
    }

    override fun onSeatListChanged(seatList: List<SeatInfo?>, seatedList: List<SeatInfo?>, leftList: List<SeatInfo?>) {
        // Null seat entries are dropped before the store receives the full list; the seated and
        // left lists are not passed on.
        roomStore.updateSeatList(seatList.filterNotNull())
    }

    override fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: ChangeReason) {
        // The user is tracked in deviceOnUserIds even without a seat. Only seat entries whose
        // userID matches get the new microphoneStatus; the others stay the same.
        if (hasAudio) roomStore.deviceOnUserIds.add(userId) else roomStore.deviceOnUserIds.remove(userId)
        val status = if (hasAudio) DeviceStatus.ON else DeviceStatus.OFF
        roomStore.seatList.update { list -> list.map { if (it.userID == userId) it.copy(microphoneStatus = status) else it } }
    }
}
