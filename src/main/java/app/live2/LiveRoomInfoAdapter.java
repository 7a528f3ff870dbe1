package app.live2;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

/**
 * 将 TUILiveListManager.LiveInfoCallback 适配为 TUIRoomDefine.GetRoomInfoCallback
 */
public final class LiveRoomInfoAdapter implements TUILiveListManager.LiveInfoCallback {
    /**
     * May be null; both callbacks then do nothing, so results are dropped rather than throwing.
     */
    public final TUIRoomDefine.GetRoomInfoCallback roomInfoCallback; // Target callback to forward results

    public LiveRoomInfoAdapter(TUIRoomDefine.GetRoomInfoCallback roomInfoCallback) {
        this.roomInfoCallback = roomInfoCallback;
    }

    // Forwards the room info of the live (or null) to the target callback
    @Override
    public void onSuccess(TUILiveListManager.LiveInfo liveInfo) {
        if (roomInfoCallback != null) {
            // A null liveInfo is passed on as a null room info, so the target sees success with no
            // room rather than an error.
            final TUIRoomDefine.RoomInfo roomInfo = liveInfo != null ? liveInfo.roomInfo : null;
            roomInfoCallback.onSuccess(roomInfo);
        }
    }

    // Forwards the error to the target callback
    @Override
    public void onError(TUICommonDefine.Error error, String message) {
        if (roomInfoCallback != null) {
            roomInfoCallback.onError(error, message);
        }
    }
}
