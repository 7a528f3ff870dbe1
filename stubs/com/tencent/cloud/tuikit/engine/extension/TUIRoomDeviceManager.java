// Stand-in for the live-room engine's device manager (a device): it keeps the audio route and camera side.
package com.tencent.cloud.tuikit.engine.extension;

public class TUIRoomDeviceManager {
    public enum AudioRoute { EARPIECE, SPEAKERPHONE }

    public AudioRoute audioRoute = AudioRoute.SPEAKERPHONE;
    public boolean frontCamera = true;

    public void setAudioRoute(AudioRoute route) {
        audioRoute = route;
    }

    public void switchCamera(boolean isFront) {
        frontCamera = isFront;
    }
}
