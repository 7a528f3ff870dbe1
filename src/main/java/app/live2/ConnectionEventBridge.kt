/*
 * Relays cross-room connection callbacks to the observers visited by
 * dispatcher.forEachConnectionObserver, skipping null observer entries. Users are forwarded as
 * received, nulls included. A user-list change is sent as the current list first, then as one exit
 * event per user that left.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager

/**
 * 跨房连接事件桥接。
 */
class ConnectionEventBridge(private val dispatcher: LiveCoreViewImplObserverDeprecated) :
    TUILiveConnectionManager.Observer() {
    override fun onConnectionRequestReceived(
        inviter: TUILiveConnectionManager.ConnectionUser?,
        invitees: List<TUILiveConnectionManager.ConnectionUser>?,
        extensionInfo: String?
    ) {
        // Only the inviter is forwarded; invitees and extensionInfo are dropped.
        dispatcher.forEachConnectionObserver {
            it?.onCrossRoomConnectionRequest(inviter)
        }
    }

    override fun onConnectionRequestCancelled(
        inviter: TUILiveConnectionManager.ConnectionUser?
    ) {
        dispatcher.forEachConnectionObserver { it?.onCrossRoomConnectionCancelled(inviter) }
    }

    /**
     * The timeout forwards both the inviter and the invitee, while a cancellation forwards only
     * the inviter.
     */
    override fun onConnectionRequestTimeout(
        inviter: TUILiveConnectionManager.ConnectionUser,
        invitee: TUILiveConnectionManager.ConnectionUser?
    ) {
        dispatcher.forEachConnectionObserver {
            it?.onCrossRoomConnectionTimeout(inviter, invitee)
        }
    }

    override fun onConnectionRequestAccept(
        invitee: TUILiveConnectionManager.ConnectionUser
    ) {
        dispatcher.forEachConnectionObserver {
            it?.onCrossRoomConnectionAccepted(invitee)
        }
    }

    override fun onConnectionRequestReject(
        invitee: TUILiveConnectionManager.ConnectionUser
    ) {
        dispatcher.forEachConnectionObserver {
            it?.onCrossRoomConnectionRejected(invitee)
        }
    }

    override fun onConnectionUserListChanged(
        currentConnected: List<TUILiveConnectionManager.ConnectionUser>?,
        joined: List<TUILiveConnectionManager.ConnectionUser>?,
        left: List<TUILiveConnectionManager.ConnectionUser>?
    ) {
        dispatcher.forEachConnectionObserver { it?.onConnectedRoomsUpdated(currentConnected) }
        // A null left list sends no exit events; each user in it causes its own pass over the
        // observers, so three departures mean three passes.
        left?.forEach { leftUser ->
            dispatcher.forEachConnectionObserver { it?.onCrossRoomConnectionExited(leftUser) }
        }
    }
}
