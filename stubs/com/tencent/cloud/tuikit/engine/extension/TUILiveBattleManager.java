// Stand-in for the live-room engine's battle extension: battles between connected hosts, with scores.
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUILiveBattleManager {
    private final LiveService s;

    public TUILiveBattleManager(LiveService s) {
        this.s = s;
    }

    public static class BattleUser {
        public String roomId = "";
        public String userId = "";
        public String userName = "";
        public String avatarUrl = "";
        public int score;
    }

    public static class BattleConfig {
        public int duration;
        public boolean needResponse = true;
        public String extensionInfo = "";
    }

    public static class BattleInfo {
        public String battleId = "";
        public BattleConfig config = new BattleConfig();
        public long startTime;
        public long endTime;
        public BattleUser inviter = new BattleUser();
        public List<BattleUser> inviteeList = new ArrayList<>();
    }

    public enum BattleCode {
        SUCCESS(0), ROOM_NOT_EXISTS(1), BATTLING_OTHER_ROOM(2), NOT_CONNECTED(3);

        private final int value;

        BattleCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BattleStoppedReason { TIME_OVER, OTHER_EXIT }

    public interface BattleRequestCallback {
        void onSuccess(BattleInfo battleInfo, Map<String, BattleCode> resultMap);

        void onError(TUICommonDefine.Error error, String message);
    }

    public abstract static class Observer {
        public Observer() {
        }

        public void onBattleStarted(BattleInfo battleInfo) {}

        public void onBattleEnded(BattleInfo battleInfo, BattleStoppedReason reason) {}

        public void onUserJoinBattle(String battleId, BattleUser user) {}

        public void onUserExitBattle(String battleId, BattleUser user) {}

        public void onBattleScoreChanged(String battleId, List<BattleUser> battleUserList) {}

        public void onBattleRequestReceived(BattleInfo battleInfo, BattleUser inviter, BattleUser invitee) {}

        public void onBattleRequestCancelled(BattleInfo battleInfo, BattleUser inviter, BattleUser invitee) {}

        public void onBattleRequestTimeout(BattleInfo battleInfo, BattleUser inviter, BattleUser invitee) {}

        public void onBattleRequestAccept(BattleInfo battleInfo, BattleUser inviter, BattleUser invitee) {}

        public void onBattleRequestReject(BattleInfo battleInfo, BattleUser inviter, BattleUser invitee) {}
    }

    public void requestBattle(BattleConfig config, List<String> userIds, int timeoutSec, BattleRequestCallback cb) {
        s.requestBattle(config, userIds, timeoutSec, cb);
    }

    public void cancelBattleRequest(String battleId, List<String> userIds, TUIRoomDefine.ActionCallback cb) {
        s.cancelBattle(battleId, userIds, cb);
    }

    public void acceptBattle(String battleId, TUIRoomDefine.ActionCallback cb) {
        s.respondBattle(battleId, true, cb);
    }

    public void rejectBattle(String battleId, TUIRoomDefine.ActionCallback cb) {
        s.respondBattle(battleId, false, cb);
    }

    public void exitBattle(String battleId, TUIRoomDefine.ActionCallback cb) {
        s.exitBattle(battleId, cb);
    }

    public void addObserver(Observer o) {
        s.addObserver(o);
    }

    public void removeObserver(Observer o) {
        s.removeObserver(o);
    }
}
