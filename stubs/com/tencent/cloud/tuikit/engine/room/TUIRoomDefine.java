// Stand-in for the live-room engine's room definitions: enums, data types and callbacks.
package com.tencent.cloud.tuikit.engine.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUIRoomDefine {
    public enum SeatMode { FREE_TO_TAKE, APPLY_TO_TAKE }

    public enum RoomDismissedReason { BY_OWNER, BY_SERVER }

    public enum KickedOutOfRoomReason {
        BY_ADMIN, BY_LOGGED_ON_OTHER_DEVICE, BY_SERVER, FOR_NETWORK_DISCONNECTED,
        FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE, FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT;
        public static final KickedOutOfRoomReason NETWORK_DISCONNECTED = FOR_NETWORK_DISCONNECTED;
        public static final KickedOutOfRoomReason JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE = FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE;
        public static final KickedOutOfRoomReason COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT = FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT;
    }

    public enum DeviceStatus {
        OPEN, CLOSED_BY_SELF, CLOSED_BY_ADMIN;
        public static final DeviceStatus OPENED = OPEN;
    }

    public enum SuspendStatus { NONE, SUSPENDED }

    public enum MoveSeatPolicy { ABORT_WHEN_OCCUPIED, FORCE_REPLACE, SWAP_POSITION }

    public enum Role { ROOM_OWNER, MANAGER, GENERAL_USER }

    public enum RequestAction { REQUEST_TO_TAKE_SEAT, REQUEST_REMOTE_USER_ONMIC }

    public enum VideoStreamType { CAMERA_STREAM, SCREEN_STREAM }

    public enum VideoQuality { Q_360P, Q_540P, Q_720P, Q_1080P }

    public enum AudioQuality { DEFAULT }

    public enum StreamSource { MAIN }

    public enum ChangeReason { CHANGED_BY_SELF, CHANGED_BY_ADMIN }

    public static class UserInfo {
        public String userId = "";
        public String userName = "";
        public String avatarUrl = "";
        public Role userRole = Role.GENERAL_USER;
    }

    public static class SeatInfo {
        public int index;
        public String userId = "";
        public String userName = "";
        public String nameCard = "";
        public String avatarUrl = "";
        public String roomId = "";
        public boolean isLocked;
        public boolean isAudioLocked;
        public boolean isVideoLocked;
    }

    public static class SeatFullInfo {
        public String roomId = "";
        public String userId = "";
        public String userName = "";
        public String userAvatar = "";
        public int seatIndex;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zorder;
        public boolean isSeatLocked;
        public DeviceStatus userMicrophoneStatus = DeviceStatus.CLOSED_BY_SELF;
        public DeviceStatus userCameraStatus = DeviceStatus.CLOSED_BY_SELF;
        public SuspendStatus userSuspendStatus = SuspendStatus.NONE;
    }

    public static class SeatLockParams {
        public boolean lockSeat;
        public boolean lockAudio;
        public boolean lockVideo;
    }

    public static class Request {
        public String requestId = "";
        public String userId = "";
        public String userName = "";
        public String avatarUrl = "";
        public RequestAction requestAction = RequestAction.REQUEST_TO_TAKE_SEAT;
    }

    public static class RoomInfo {
        public String roomId = "";
        public String ownerId = "";
        public String ownerName = "";
        public String ownerAvatarUrl = "";
        public String name = "";
        public boolean isMessageDisableForAllUser;
        public boolean isSeatEnabled = true;
        public boolean keepOwnerOnSeat = true;
        public int maxSeatCount;
        public SeatMode seatMode = SeatMode.APPLY_TO_TAKE;
        public long createTime;
    }

    public static class RoomTextMessage {
        public String roomId = "";
        public String textContent = "";
        public Map<String, String> extensionInfo = new HashMap<>();
        public UserInfo sender = new UserInfo();
        public long sequence;
        public long timestampInSecond;
    }

    public static class RoomCustomMessage {
        public String roomId = "";
        public String businessId = "";
        public String data = "";
        public UserInfo sender = new UserInfo();
        public long sequence;
        public long timestampInSecond;
    }

    public static class UserListResult {
        public long nextSequence;
        public List<UserInfo> userInfoList = new ArrayList<>();
    }

    public interface ActionCallback {
        void onSuccess();

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface GetSeatListCallback {
        void onSuccess(List<SeatInfo> list);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface GetUserListCallback {
        void onSuccess(UserListResult result);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface RequestListCallback {
        void onSuccess(List<Request> list);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface RequestCallback {
        void onAccepted(String requestId, String userId);

        void onRejected(String requestId, String userId, String message);

        void onCancelled(String requestId, String userId);

        void onTimeout(String requestId, String userId);

        void onError(String requestId, String userId, TUICommonDefine.Error error, String message);
    }

    public interface SendTextMessageCallback {
        void onSuccess(RoomTextMessage message);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface SendCustomMessageCallback {
        void onSuccess(RoomCustomMessage message);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface PlayCallback {
        void onPlaying(String userId);

        void onLoading(String userId);

        void onPlayError(String userId, TUICommonDefine.Error error, String message);
    }

    public interface GetRoomMetadataCallback {
        void onSuccess(HashMap<String, String> map);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface GetRoomInfoCallback {
        void onSuccess(RoomInfo roomInfo);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface ExperimentalAPIResponseCallback {
        void onResponse(String json);
    }
}
