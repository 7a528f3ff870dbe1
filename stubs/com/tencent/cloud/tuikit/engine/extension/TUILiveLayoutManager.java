// Stand-in for the live-room engine's seat layout extension: seat layout events of a live.
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.List;

public class TUILiveLayoutManager {
    private final LiveService s;

    public TUILiveLayoutManager(LiveService s) {
        this.s = s;
    }

    public static class SeatLayout {
        public int templateId;
        public int canvasWidth;
        public int canvasHeight;
        public List<TUIRoomDefine.SeatFullInfo> seatList = new ArrayList<>();
    }

    public abstract static class Observer {
        public Observer() {
        }

        public void onSeatLayoutChanged(String roomId, SeatLayout seatLayout) {}
    }

    public void addObserver(Observer o) {
        s.addObserver(o);
    }

    public void removeObserver(Observer o) {
        s.removeObserver(o);
    }
}
