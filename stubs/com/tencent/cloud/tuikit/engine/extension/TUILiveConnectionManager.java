// Stand-in for the live-room engine's co-host connection extension: connections between live rooms.
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;
import java.util.Map;

public class TUILiveConnectionManager {
    private final LiveService s;

    public TUILiveConnectionManager(LiveService s) {
        this.s = s;
    }

    public static class ConnectionUser {
        public String roomId = "";
        public String userId = "";
        public String userName = "";
        public String avatarUrl = "";
    }

    public enum ConnectionCode {
        SUCCESS(0), ROOM_NOT_EXISTS(1), CONNECTING(2), CONNECTING_OTHER_ROOM(3), CONNECTION_FULL(4), RETRY(5);

        private final int value;

        ConnectionCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionRequestCallback {
        void onSuccess(Map<String, ConnectionCode> result);

        void onError(TUICommonDefine.Error error, String message);
    }

    public abstract static class Observer {
        public Observer() {
        }

        public void onConnectionRequestReceived(ConnectionUser inviter, List<ConnectionUser> inviteeList,
                                                String extensionInfo) {}

        public void onConnectionRequestCancelled(ConnectionUser inviter) {}

        public void onConnectionRequestAccept(ConnectionUser invitee) {}

        public void onConnectionRequestReject(ConnectionUser invitee) {}

        public void onConnectionRequestTimeout(ConnectionUser inviter, ConnectionUser invitee) {}

        public void onConnectionUserListChanged(List<ConnectionUser> connectedList, List<ConnectionUser> joinedList,
                                                List<ConnectionUser> leavedList) {}
    }

    public void requestConnection(List<String> roomIds, int timeoutSec, String extensionInfo,
                                  ConnectionRequestCallback cb) {
        s.requestConnection(roomIds, timeoutSec, extensionInfo, cb);
    }

    public void cancelConnectionRequest(List<String> roomIds, TUIRoomDefine.ActionCallback cb) {
        s.cancelConnection(roomIds, cb);
    }

    public void acceptConnection(String roomId, TUIRoomDefine.ActionCallback cb) {
        s.respondConnection(roomId, true, cb);
    }

    public void rejectConnection(String roomId, TUIRoomDefine.ActionCallback cb) {
        s.respondConnection(roomId, false, cb);
    }

    public void disconnect(TUIRoomDefine.ActionCallback cb) {
        s.disconnect(cb);
    }

    public void addObserver(Observer o) {
        s.addObserver(o);
    }

    public void removeObserver(Observer o) {
        s.removeObserver(o);
    }
}
