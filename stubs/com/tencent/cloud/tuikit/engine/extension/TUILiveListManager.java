// Stand-in for the live-room engine's live list extension: lives start, join, leave, stop, list and info.
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.List;

public class TUILiveListManager {
    private final LiveService s;

    public TUILiveListManager(LiveService s) {
        this.s = s;
    }

    public enum LiveModifyFlag {
        NAME, NOTICE, DISABLE_MESSAGE, PUBLISH, TAKE_SEAT_MODE, SEAT_LAYOUT_TEMPLATE_ID, COVER_URL, BACKGROUND_URL,
        CATEGORY, ACTIVITY_STATUS
    }

    public static class LiveInfo {
        public String roomId = "";
        public String name = "";
        public String notice = "";
        public String coverUrl = "";
        public String backgroundUrl = "";
        public String ownerId = "";
        public String ownerName = "";
        public String ownerAvatarUrl = "";
        public boolean isMessageDisableForAllUser;
        public boolean isPublicVisible = true;
        public boolean isSeatEnabled = true;
        public boolean keepOwnerOnSeat = true;
        public int maxSeatCount;
        public int seatLayoutTemplateId;
        public int activityStatus;
        public int viewCount;
        public long createTime;
        public List<Integer> categoryList = new ArrayList<>();
        public TUIRoomDefine.SeatMode seatMode = TUIRoomDefine.SeatMode.APPLY_TO_TAKE;
        public TUIRoomDefine.RoomInfo roomInfo = new TUIRoomDefine.RoomInfo();
    }

    public static class LiveInfoListResult {
        public String cursor = "";
        public List<LiveInfo> liveInfoList = new ArrayList<>();
    }

    public static class LiveStatisticsData {
        public long liveDurationSeconds;
        public int totalViewers;
        public int totalGiftsSent;
        public long totalGiftCoins;
        public int totalUniqueGiftSenders;
        public long totalLikesReceived;
        public int totalMessagesSent;
    }

    public interface LiveInfoCallback {
        void onSuccess(LiveInfo liveInfo);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface LiveInfoListCallback {
        void onSuccess(LiveInfoListResult result);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface StopLiveCallback {
        void onSuccess(LiveStatisticsData data);

        void onError(TUICommonDefine.Error error, String message);
    }

    public abstract static class Observer {
        public Observer() {
        }

        @SuppressWarnings("rawtypes")
        public void onLiveInfoChanged(LiveInfo liveInfo, List modifyFlagList) {}
    }

    public void startLive(LiveInfo info, LiveInfoCallback cb) {
        s.startLive(info, cb);
    }

    public void stopLive(StopLiveCallback cb) {
        s.stopLive(cb);
    }

    public void joinLive(String roomId, LiveInfoCallback cb) {
        s.joinLive(roomId, cb);
    }

    public void leaveLive(TUIRoomDefine.ActionCallback cb) {
        s.leaveLive(cb);
    }

    public void fetchLiveList(String cursor, int count, LiveInfoListCallback cb) {
        s.fetchLiveList(cursor, count, cb);
    }

    public void setLiveInfo(LiveInfo info, List<LiveModifyFlag> flags, TUIRoomDefine.ActionCallback cb) {
        s.setLiveInfo(info, flags, cb);
    }

    public void startPreloadVideoStream(String roomId, boolean muteAudio, TUIVideoView view,
                                        TUIRoomDefine.PlayCallback cb) {
        // The muteAudio argument is dropped in this stub; the real extension uses it to decide
        // whether the preloaded stream's audio plays.
        s.startPreload(roomId, view, cb);
    }

    public void stopPreloadVideoStream(String roomId) {
        s.stopPreload(roomId);
    }

    public void addObserver(Observer o) {
        s.addObserver(o);
    }

    public void removeObserver(Observer o) {
        s.removeObserver(o);
    }
}
