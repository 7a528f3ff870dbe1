// Stand-in for the live-room engine's gift extension: a gift catalogue, gifts and likes.
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUILiveGiftManager {
    private final LiveService s;

    public TUILiveGiftManager(LiveService s) {
        this.s = s;
    }

    public static class GiftInfo {
        public String giftId = "";
        public String name = "";
        public String desc = "";
        public String iconUrl = "";
        public String resourceUrl = "";
        public int level;
        public int coins;
        public Map<String, String> extensionInfo = new HashMap<>();
    }

    public static class GiftCategory {
        public String categoryId = "";
        public String name = "";
        public String desc = "";
        public Map<String, String> extensionInfo = new HashMap<>();
        public List<GiftInfo> giftList = new ArrayList<>();
    }

    public interface GetGiftListCallback {
        void onSuccess(List<GiftCategory> list);

        void onError(TUICommonDefine.Error error, String message);
    }

    public abstract static class Observer {
        public Observer() {
        }

        public void onReceiveGiftMessage(String roomId, GiftInfo giftInfo, long count, TUIRoomDefine.UserInfo sender) {}

        public void onReceiveLikesMessage(String roomId, long totalLikesReceived, TUIRoomDefine.UserInfo sender) {}
    }

    /**
     * In this stub every room gets the same fixed catalogue of five gifts from LiveService,
     * whereas the real extension returns the gifts configured for the application on its service.
     */
    public void getGiftList(String roomId, GetGiftListCallback cb) {
        s.getGiftList(roomId, cb);
    }

    public void sendGift(String roomId, String giftId, int count, TUIRoomDefine.ActionCallback cb) {
        s.sendGift(roomId, giftId, count, cb);
    }

    public void sendLike(String roomId, int count, TUIRoomDefine.ActionCallback cb) {
        s.sendLike(roomId, count, cb);
    }

    public void addObserver(Observer o) {
        s.addObserver(o);
    }

    public void removeObserver(Observer o) {
        s.removeObserver(o);
    }
}
