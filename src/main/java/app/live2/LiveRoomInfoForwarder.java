/*
 * Adapts a live info callback into a room info callback. It passes on the room info inside the
 * live info, or null when no live info arrives, and forwards errors with their message unchanged.
 * With a null target, both outcomes are dropped.
 */
package app.live2;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class LiveRoomInfoForwarder implements TUILiveListManager.LiveInfoCallback {
    public final TUIRoomDefine.GetRoomInfoCallback roomInfoCallback;

    public LiveRoomInfoForwarder(TUIRoomDefine.GetRoomInfoCallback roomInfoCallback) {
        this.roomInfoCallback = roomInfoCallback;
    }

    @Override
    public void onSuccess(TUILiveListManager.LiveInfo liveInfo) {
        if (roomInfoCallback != null) {
            // A null liveInfo still yields a success call, with a null room.
            TUIRoomDefine.RoomInfo roomInfo = (liveInfo != null) ? liveInfo.roomInfo : null;
            roomInfoCallback.onSuccess(roomInfo);
        }
    }

    @Override
    public void onError(TUICommonDefine.Error error, String errorMessage) {
        if (roomInfoCallback != null) {
            roomInfoCallback.onError(error, errorMessage);
        }
    }
}
