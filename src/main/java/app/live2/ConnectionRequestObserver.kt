/*
 * Translates room engine events into calls on the connection observers held by a
 * LiveCoreViewImplObserverDeprecated dispatcher. Seat-taking requests, their cancellations, seat
 * kicks, seat list changes and room dismissal are each turned into TUIRoomDefine.UserInfo values
 * where needed and fanned out through forEachConnectionObserver. A kick also stops the camera and
 * microphone on the view reached through the dispatcher's viewRef, but only when they were opened
 * automatically for a co-guest. The companion helpers do the conversion for each observer and skip
 * null observers.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine

internal class ConnectionRequestObserver(private val dispatcher: LiveCoreViewImplObserverDeprecated) : TUIRoomObserver() {

    override fun onRequestReceived(request: TUIRoomDefine.Request?) {
        // A null request is dropped without notifying anyone.
        request ?: return
        // Only seat-taking requests count as connection requests, and every other request action
        // is ignored.
        if (request.requestAction == TUIRoomDefine.RequestAction.REQUEST_TO_TAKE_SEAT) {
            dispatcher.forEachConnectionObserver { observer ->
                notifyRequestReceived(request, observer)
            }
        }
    }

    override fun onRequestCancelled(request: TUIRoomDefine.Request, operateUser: TUIRoomDefine.UserInfo?) {
        // Uses the same filter as onRequestReceived, so only cancelled seat-taking requests reach
        // observers.
        if (request.requestAction == TUIRoomDefine.RequestAction.REQUEST_TO_TAKE_SEAT) {
            dispatcher.forEachConnectionObserver { observer ->
                notifyRequestCancelled(request, observer)
            }
        }
    }

    override fun onKickedOffSeat(seatIndex: Int, operateUser: TUIRoomDefine.UserInfo) {
        val viewWrapper = dispatcher.viewRef.get()
        // Each device flag is checked and cleared separately. A device is stopped only if it was
        // opened automatically, and the flag is reset so that a later kick does not stop it again.
        if (viewWrapper?.coGuestAutoOpenCamera == true) {
            dispatcher.viewRef.get()?.stopCamera()
            dispatcher.viewRef.get()?.coGuestAutoOpenCamera = false
        }
        if (dispatcher.viewRef.get()?.coGuestAutoOpenMicrophone == true) {
            dispatcher.viewRef.get()?.stopMicrophone()
            dispatcher.viewRef.get()?.coGuestAutoOpenMicrophone = false
        }
        // Observers hear of the termination only after the local devices have been stopped.
        dispatcher.forEachConnectionObserver { observer ->
            notifyUserConnectionTerminated(observer)
        }
    }

    override fun onSeatListChanged(
        seatList: List<TUIRoomDefine.SeatInfo?>?,
        seatedList: List<TUIRoomDefine.SeatInfo?>?,
        leftList: List<TUIRoomDefine.SeatInfo?>?
    ) {
        // All three seat lists are converted the same way. A null entry still yields an empty
        // UserInfo, so sizes match the input, and a null list yields an empty list.
        val connRoomUsers: MutableList<TUIRoomDefine.UserInfo> = ArrayList()
        seatList?.forEach { seatInfo ->
            val userInfo = TUIRoomDefine.UserInfo().apply {
                if (seatInfo != null) {
                    userId = seatInfo.userId
                    userName = seatInfo.userName
                    avatarUrl = seatInfo.avatarUrl
                }
            }
            connRoomUsers.add(userInfo)
        }
        val joinUserList: MutableList<TUIRoomDefine.UserInfo> = ArrayList()
        seatedList?.forEach { seatInfo ->
            val userInfo = TUIRoomDefine.UserInfo().apply {
                if (seatInfo != null) {
                    userId = seatInfo.userId
                    userName = seatInfo.userName
                    avatarUrl = seatInfo.avatarUrl
                }
            }
            joinUserList.add(userInfo)
        }
        val leaveUserList: MutableList<TUIRoomDefine.UserInfo> = ArrayList()
        leftList?.forEach { seatInfo ->
            val userInfo = TUIRoomDefine.UserInfo().apply {
                if (seatInfo != null) {
                    userId = seatInfo.userId
                    userName = seatInfo.userName
                    avatarUrl = seatInfo.avatarUrl
                }
            }
            leaveUserList.add(userInfo)
        }
        // The full update goes out first, then one onUserConnectionExited per leaving user in
        // leftList order. For example, two leavers and three observers give three update calls
        // followed by six exit calls.
        dispatcher.forEachConnectionObserver { observer ->
            notifyConnectedUsersUpdated(connRoomUsers, joinUserList, leaveUserList, observer)
        }
        leaveUserList.forEach { leaveUser ->
            dispatcher.forEachConnectionObserver { observer ->
                notifyUserConnectionExited(leaveUser, observer)
            }
        }
    }

    override fun onRoomDismissed(roomId: String?, reason: TUIRoomDefine.RoomDismissedReason?) {
        // The log line records the dispatcher's instance id, the room id and the reason.
        dispatcher.logger.log(
            0,
            "roomEngineObserver onRoomDismissed oid:${dispatcher.instanceId},roomId:$roomId,reason:$reason"
        )
        // detach runs before observers are told, and only for a non-null roomId. Observers are
        // still notified when roomId is null.
        roomId?.let {
            dispatcher.detach(it)
        }
        dispatcher.forEachConnectionObserver { observer ->
            notifyRoomDismissed(roomId, observer)
        }
    }

    companion object {
        // Converts the request's sender into a UserInfo and reports the cancelled connection request.
        private fun notifyRequestCancelled(
            request: TUIRoomDefine.Request,
            observer: LiveCoreViewDefine.ConnectionObserver?
        ) {
            // A null observer receives nothing. The UserInfo copies only the request sender's ID,
            // name and avatar.
            if (observer != null) {
                val userInfo = TUIRoomDefine.UserInfo().apply {
                    userId = request.userId
                    userName = request.userName
                    avatarUrl = request.avatarUrl
                }
                observer.onUserConnectionCancelled(userInfo)
            }
        }

        // Converts the request's sender into a UserInfo and reports the new connection request.
        private fun notifyRequestReceived(
            request: TUIRoomDefine.Request,
            observer: LiveCoreViewDefine.ConnectionObserver?
        ) {
            if (observer != null) {
                val userInfo = TUIRoomDefine.UserInfo().apply {
                    userId = request.userId
                    userName = request.userName
                    avatarUrl = request.avatarUrl
                }
                observer.onUserConnectionRequest(userInfo)
            }
        }

        /**
         * The remaining helpers pass their arguments straight through and do nothing for a null
         * observer.
         */
        private fun notifyRoomDismissed(roomId: String?, observer: LiveCoreViewDefine.ConnectionObserver?) {
            observer?.onRoomDismissed(roomId)
        }

        private fun notifyConnectedUsersUpdated(
            userInfos: List<TUIRoomDefine.UserInfo>,
            joinUserList: List<TUIRoomDefine.UserInfo>,
            leaveUserList: List<TUIRoomDefine.UserInfo>,
            observer: LiveCoreViewDefine.ConnectionObserver?
        ) {
            observer?.onConnectedUsersUpdated(userInfos, joinUserList, leaveUserList)
        }

        private fun notifyUserConnectionExited(
            userInfo: TUIRoomDefine.UserInfo,
            observer: LiveCoreViewDefine.ConnectionObserver?
        ) {
            observer?.onUserConnectionExited(userInfo)
        }

        /**
         * Termination is reported without any user info, because the kick event gives only a seat
         * index and the operator.
         */
        private fun notifyUserConnectionTerminated(observer: LiveCoreViewDefine.ConnectionObserver?) {
            observer?.onUserConnectionTerminated()
        }
    }
}
