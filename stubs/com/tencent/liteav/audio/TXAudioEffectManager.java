// Stand-in for the media layer's audio effect manager (a device): it keeps the last values set.
package com.tencent.liteav.audio;

/**
 * Unlike the SDK, which applies voice changing, reverb and ear monitoring to the audio, each
 * setter here only stores its argument and nothing changes the sound.
 */
public class TXAudioEffectManager {
    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
    }

    public TXVoiceChangerType voiceChangerType = TXVoiceChangerType.TXLiveVoiceChangerType_0;
    public TXVoiceReverbType voiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;
    public boolean earMonitorEnabled;
    public int earMonitorVolume = 100;

    public void setVoiceChangerType(TXVoiceChangerType type) {
        voiceChangerType = type;
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        voiceReverbType = type;
    }

    public void enableVoiceEarMonitor(boolean enable) {
        earMonitorEnabled = enable;
    }

    public void setVoiceEarMonitorVolume(int volume) {
        earMonitorVolume = volume;
    }
}
