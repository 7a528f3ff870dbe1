// Stand-in for the RTC layer's cloud object (a device): it keeps what it is given.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * sharedInstance ignores its context, and callExperimentalAPI only records the JSON and returns an
 * empty string, where the SDK carries out the requested command.
 */
public class TRTCCloud {
    private static TRTCCloud shared;
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    public final List<String> experimentalCalls = new ArrayList<>();
    public int audioCaptureVolume = 100;
    public int audioPlayoutVolume = 100;
    public TRTCCloudDef.TRTCRenderParams localRenderParams = new TRTCCloudDef.TRTCRenderParams();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public String callExperimentalAPI(String json) {
        experimentalCalls.add(json);
        return "";
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }
}
