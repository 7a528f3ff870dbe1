package app.live2;

import io.trtc.tuikit.atomicxcore.api.LiveInfo;

/**
 * Hooks of a per-live store: its live is entered (attach the engine observers), left (detach
 * them) and its full info known.
 */
public interface LiveInfoListener {
    void onLiveEntered(String liveID);

    void onLiveExited(String liveID);

    void onLiveInfo(LiveInfo liveInfo);
}
