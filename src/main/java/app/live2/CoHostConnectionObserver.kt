/*
 * Turns co-host connection events from the engine's connection manager into co-host store state
 * and listener calls. Incoming requests set the store's pending request, and a cancel or an
 * invitee-side timeout clears it. Accept, reject and inviter-side timeout shrink the invitees
 * list, and user-list changes rebuild the connection status and connected-host list. In each
 * handler the store is written before any listener is called, so listeners read the new state.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CoHostStatus
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/** Maps TUILiveConnectionManager callbacks → store state + notifications. */
internal class CoHostConnectionObserver(
    private val store: CoHostStoreImpl
) : TUILiveConnectionManager.Observer() {

    override fun onConnectionRequestReceived(
        inviter: TUILiveConnectionManager.ConnectionUser,
        inviteeList: List<TUILiveConnectionManager.ConnectionUser>,
        extensionInfo: String
    ) {
        // The !! operators throw if the inviter lacks a room id, user id, name or avatar, before
        // the store or listeners are touched.
        store.pendingRequest.value = SeatUserInfo(
            liveID = inviter.roomId!!,
            userID = inviter.userId!!,
            userName = inviter.userName!!,
            avatarURL = inviter.avatarUrl!!
        )
        store.listeners.forEach(CoHostRequestReceivedNotifier(inviter, extensionInfo))
    }

    override fun onConnectionRequestCancelled(inviter: TUILiveConnectionManager.ConnectionUser?) {
        // The pending request is cleared even for a null inviter, but listeners hear of the cancel
        // only when the inviter is known.
        store.pendingRequest.value = null
        val selfUser = TUIRoomEngine.getSelfInfo()
        val selfSeatUser = SeatUserInfo(
            liveID = store.liveID,
            userID = selfUser.userId!!,
            userName = selfUser.userName!!,
            avatarURL = selfUser.avatarUrl!!
        )
        if (inviter != null) {
            store.listeners.forEach(CoHostCancelNotifier(inviter, selfSeatUser))
        }
    }

    override fun onConnectionRequestAccept(invitee: TUILiveConnectionManager.ConnectionUser) {
        // Drops every entry for the invitee's room, so an accepted invitee no longer shows as
        // invited.
        store.invitees.value = store.invitees.value.filter { it.liveID != invitee.roomId }
        store.listeners.forEach(CoHostAcceptNotifier(invitee))
    }

    /**
     * Handled like accept: the invitee's room leaves invitees before listeners hear of the
     * rejection.
     */
    override fun onConnectionRequestReject(invitee: TUILiveConnectionManager.ConnectionUser) {
        store.invitees.value = store.invitees.value.filter { it.liveID != invitee.roomId }
        store.listeners.forEach(CoHostRequestRejectedNotifier(invitee))
    }

    override fun onConnectionRequestTimeout(
        inviter: TUILiveConnectionManager.ConnectionUser,
        invitee: TUILiveConnectionManager.ConnectionUser
    ) {
        // If this room sent the invite, the invitee's entry is dropped from invitees. Otherwise
        // this room was the invitee, so its pending request is cleared.
        if (inviter.roomId == store.liveID) {
            store.invitees.value = store.invitees.value.filter { it.liveID != invitee.roomId }
        } else {
            store.pendingRequest.value = null
        }
        store.listeners.forEach(CoHostTimeoutNotifier(inviter, invitee))
    }

    override fun onConnectionUserListChanged(
        connectedList: List<TUILiveConnectionManager.ConnectionUser?>?,
        joinedList: List<TUILiveConnectionManager.ConnectionUser?>?,
        leftList: List<TUILiveConnectionManager.ConnectionUser?>?
    ) {
        // Status is CONNECTED only when the local user's id appears in connectedList; a null or
        // empty list gives DISCONNECTED.
        store.connectionStatus.value =
            if (connectedList?.any { it != null && it.userId == TUIRoomEngine.getSelfInfo().userId } == true) {
                CoHostStatus.CONNECTED
            } else {
                CoHostStatus.DISCONNECTED
            }

        // The whole host list is replaced, not merged; null entries are skipped and a null list
        // yields an empty one.
        store.hostConnectionList.value = connectedList?.filterNotNull()?.map {
            SeatUserInfo(
                liveID = it.roomId!!,
                userID = it.userId!!,
                userName = it.userName!!,
                avatarURL = it.avatarUrl!!
            )
        } ?: emptyList()

        // Every joined user is sent to every listener, and all joins are reported before any
        // leave; with 2 joined users and 3 listeners that is 6 calls.
        joinedList?.filterNotNull()?.forEach { user ->
            store.listeners.forEach(CoHostJoinNotifier(user))
        }

        leftList?.filterNotNull()?.forEach { user ->
            store.listeners.forEach(CoHostUserLeftNotifier(user))
        }
    }
}
