/*
 * Keeps the co-guest state of one live room: who sits on a seat, who has been invited to one and
 * who has applied for one, held in StateFlows that coGuestState exposes. Host actions (inviting,
 * cancelling invitations, answering applications) and guest actions (applying, cancelling,
 * answering the pending invitation, leaving) go to the shared TUIRoomEngine. Request objects are
 * kept in maps and fields so that later calls can find them by user ID. Replies come back through
 * handler and action objects built with this store, and seat events come through roomObserver,
 * which is registered only between onLiveEntered and onLiveExited. onLiveInfo must run first,
 * because the owner check and the seat roles read liveInfo.
 */
package app.live2

import app.live.ActionCallbackAdapter
import app.live.TuikitLogger
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CoGuestState
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implements co-guest seat management for the live room, including host listeners, guest listeners,
 * lifecycle events, and seat info.
 */
class CoGuestStoreImpl(val liveID: String) : CoGuestStore(), LiveInfoListener {
    /**
     * Listener sets are cleared together in onLiveExited.
     */
    val hostListeners = WeakListeners<HostListener>()
    val guestListeners = WeakListeners<GuestListener>()
    val roomEngine = TUIRoomEngine.sharedInstance()
    val logger = TuikitLogger("CoGuestStoreImpl")
    val seatList = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    val inviteeList = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    val applicantList = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    /**
     * Requests are keyed by the request's userId: applicants in applicationRequests and invitees
     * in invitationRequests. The methods that add and remove entries update each map together with
     * applicantList or inviteeList.
     */
    val applicationRequests = mutableMapOf<String, TUIRoomDefine.Request>()
    val invitationRequests = mutableMapOf<String, TUIRoomDefine.Request>()
    /**
     * In this class only respondToPendingInvitation reads this, and it answers only when the
     * request's userId matches the given inviter.
     */
    var pendingInvitationRequest: TUIRoomDefine.Request? = null
    /**
     * Holds the request that takeSeat returned, so that cancelApplication can cancel it by its
     * requestId.
     */
    var pendingApplyRequest: TUIRoomDefine.Request? = null
    var liveInfo: LiveInfo? = null
    internal val roomObserver = SeatRoomObserver(this)
    /**
     * updateSeatList reports DeviceStatus.ON for seat users in this set and OFF for the rest, so a
     * change to the set shows in seatList only after the next updateSeatList.
     */
    val deviceOnUserIds = HashSet<String>()

    /**
     * Wraps the same flows held above, so updates to seatList, inviteeList and applicantList show
     * through coGuestState. The fourth list is a new flow that no field here holds.
     */
    override val coGuestState: CoGuestState = CoGuestState(
        seatList,
        inviteeList,
        applicantList,
        MutableStateFlow(emptyList())
    )

    /**
     * The listener callback always passes entering as true.
     */
    override fun onLiveInfo(liveInfo: LiveInfo) = onLiveInfo(liveInfo, true)

    /**
     * liveInfo is stored first because isSelfLiveOwner and the role in updateSeatList read it.
     * Only the owner fetches pending applications. A store made after its live was entered
     * (entering false) takes the seat list and leaves nobody's seat.
     */
    fun onLiveInfo(liveInfo: LiveInfo, entering: Boolean) {
        this.liveInfo = liveInfo;
        roomEngine.getSeatList(GetSeatListHandler(this, entering));
        if (isSelfLiveOwner()) {
            roomEngine.getSeatApplicationList(RequestListHandler(this))
        }
    }

    override fun onLiveEntered(liveID: String) {
        // Engine seat events reach roomObserver from here until onLiveExited removes it.
        roomEngine.addObserver(roomObserver)
    }

    override fun onLiveExited(liveID: String) {
        // Both sets are emptied, so listeners must register again for a later live.
        hostListeners.listeners.removeAll { true }
        guestListeners.listeners.removeAll { true }
        roomEngine.removeObserver(roomObserver)
    }

    override fun acceptApplication(userId: String, handler: CompletionHandler?) {
        respondToApplication(userId, true, handler)
    }

    /**
     * Answers the pending invitation if userId sent it.
     */
    override fun acceptInvitation(userId: String, handler: CompletionHandler?) {
        respondToPendingInvitation(userId, true, handler)
    }

    override fun addGuestListener(listener: GuestListener) {
        guestListeners.register(listener)
    }

    override fun addHostListener(listener: HostListener) {
        hostListeners.register(listener)

    }

    override fun applyForSeat(seatIndex: Int, timeout: Int, extraInfo: String, handler: CompletionHandler?) {
        // Each call replaces pendingApplyRequest, so cancelApplication can only cancel the latest
        // application.
        pendingApplyRequest = roomEngine.takeSeat(seatIndex, timeout, GuestRequestCallback(this, handler))
    }

    override fun cancelApplication(handler: CompletionHandler?) {
        // With no request kept, the handler fails with FAILED and no engine call is made.
        if (pendingApplyRequest == null) {
            logger.error("No application is requesting")
            handler?.onFailure(
                TUICommonDefine.Error.FAILED.value,
                "No application is requesting"
            )
            return
        }
        roomEngine.cancelRequest(
            pendingApplyRequest!!.requestId,
            ActionCallbackAdapter(handler, ClearPendingAction(this))
        )
    }

    override fun cancelInvitation(userId: String, handler: CompletionHandler?) {
        // Looks up the request by the invitee's userId, the key under which inviteToSeat stored
        // it.
        if (invitationRequests[userId] == null) {
            logger.error("No invitation is requesting")
            handler?.onFailure(
                TUICommonDefine.Error.FAILED.value,
                "No invitation is requesting"
            )
            return
        }
        roomEngine.cancelRequest(invitationRequests[userId]!!.requestId,
            ActionCallbackAdapter(handler, RemoveInvitedGuestAction(this, userId)))
    }

    override fun disconnect(handler: CompletionHandler?) {
        // Only the engine is asked to leave the seat; seatList changes only through
        // updateSeatList.
        roomEngine.leaveSeat(ActionCallbackAdapter(handler))
    }

    override fun inviteToSeat(userId: String, seatIndex: Int, timeout: Int, extraInfo: String, handler: CompletionHandler?) {
        // The !! throws if the engine returns no request. The invitee joins inviteeList right away,
        // before answering; removeInvitedGuest undoes both the list entry and the map entry. A
        // request the engine refused has no ID, and its invitee is not listed.
        val request = roomEngine.takeUserOnSeatByAdmin(seatIndex, userId, timeout, InvitationRequestCallback(this, handler))!!
        if (request.requestId.isEmpty()) return
        val guests = inviteeList.value.toMutableList()
        val guest = LiveUserInfo()
        guest.userID = request.userId
        guest.userName = request.userName
        guest.avatarURL = request.avatarUrl
        guests.add(guest)
        inviteeList.value = guests
        // A second invitation to the same user replaces this map entry but adds another
        // inviteeList entry.
        invitationRequests[request.userId] = request
    }

    override fun rejectApplication(userId: String, handler: CompletionHandler?) {
        respondToApplication(userId, false, handler)
    }

    override fun rejectInvitation(userId: String, handler: CompletionHandler?) {
        respondToPendingInvitation(userId, false, handler)
    }

    override fun removeGuestListener(listener: GuestListener) {
        guestListeners.unregister(listener)
    }

    override fun removeHostListener(listener: HostListener) {
        hostListeners.unregister(listener)
    }

    fun removeInvitedGuest(userId: String) {
        invitationRequests.remove(userId)
        // Drops every inviteeList entry with this ID, duplicates included.
        inviteeList.value = inviteeList.value.filter { it.userID != userId }
    }

    fun respondToApplication(userId: String, isAccept: Boolean, handler: CompletionHandler?) {
        // Applications are found by the applicant's userId. A missing one fails the handler with
        // FAILED and makes no engine call.
        val request = applicationRequests[userId]
        if (request == null) {
            logger.error("Not receiving requests")
            handler?.onFailure(
                TUICommonDefine.Error.FAILED.value,
                "Not receiving requests"
            )
            return
        }
        // When the engine replies, the adapter gets the handler and a RemoveUserAction that
        // carries this request.
        roomEngine.responseRemoteRequest(
            request.requestId, isAccept,
            ActionCallbackAdapter(handler, RemoveUserAction(this, request))
        )
    }

    fun respondToPendingInvitation(inviterId: String, isAccept: Boolean, handler: CompletionHandler?) {
        val request = pendingInvitationRequest
        // Example: if the pending invitation came from user a, acceptInvitation("b") fails with
        // "Not receiving requests" and leaves pendingInvitationRequest unchanged.
        if (request == null || request.userId != inviterId) {
            logger.error("Not receiving requests")
            handler?.onFailure(
                TUICommonDefine.Error.FAILED.value,
                "Not receiving requests"
            )
            return
        }
        roomEngine.responseRemoteRequest(
            request.requestId, isAccept,
            ActionCallbackAdapter(handler, ResetSessionLambda(this))
        )
    }

    fun updateSeatList(seatInfoList: List<TUIRoomDefine.SeatInfo>) {
        // The write is retried whenever seatList changed between reading prev and compareAndSet.
        // next is built from seatInfoList, liveInfo and deviceOnUserIds, not from prev.
        while (true) {
            val prev = seatList.value
            // Example: seats holding (u1, liveID), (empty user, liveID) and (u2, another room)
            // give a list with only u1. Role is OWNER only for liveInfo's owner, so every seat is
            // GENERAL_USER while liveInfo is null. The !! on userName and avatarUrl throw if the
            // engine leaves them null. The last two booleans are the inverse of the audio and
            // video locks.
            val next = seatInfoList
                .filter { !it.userId.isNullOrEmpty() && it.roomId == liveID }
                .map { seatInfo ->
                    SeatUserInfo(
                        seatInfo.userId!!,
                        seatInfo.userName!!,
                        seatInfo.avatarUrl!!,
                        if (liveInfo?.liveOwner?.userID == seatInfo.userId) Role.OWNER else Role.GENERAL_USER,
                        seatInfo.roomId!!,
                        if (deviceOnUserIds.contains(seatInfo.userId)) DeviceStatus.ON else DeviceStatus.OFF,
                        !seatInfo.isAudioLocked,
                        allowOpenCamera = !seatInfo.isVideoLocked
                    )
                }
            if (seatList.compareAndSet(prev, next)) return
        }
    }

    fun addApplicant(request: TUIRoomDefine.Request) {
        // Nothing checks for an existing entry, so a repeat request from one user adds a second
        // applicant entry and replaces the map entry.
        val applicants = applicantList.value.toMutableList()
        val applicant = LiveUserInfo()
        applicant.userID = request.userId
        applicant.userName = request.userName
        applicant.avatarURL = request.avatarUrl
        applicants.add(applicant)
        applicantList.value = applicants
        applicationRequests[request.userId] = request
    }

    fun removeApplicant(userId: String) {
        applicationRequests.remove(userId)
        // Removes every applicant entry with this ID.
        applicantList.value = applicantList.value.filter { it.userID != userId }
    }

    fun isSelfLiveOwner(): Boolean {
        // Returns false while liveInfo, its owner or the owner's ID is missing or empty, which
        // skips the owner-only step in onLiveInfo.
        if (liveInfo?.liveOwner?.userID.isNullOrEmpty()) return false
        return TUIRoomEngine.getSelfInfo().userId == liveInfo?.liveOwner?.userID
    }
}
