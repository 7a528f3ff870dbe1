package app.live2;

import io.trtc.tuikit.atomicxcore.api.LiveInfo;

/**
 * Callback for live updates: errors, live id changes and full info.
 */
public interface LiveInfoListener {
    void onLiveError(String str);

    void onLiveIdChanged(String str);

    void onLiveInfo(LiveInfo liveInfo);
}
