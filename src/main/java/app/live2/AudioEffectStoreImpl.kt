/*
 * Keeps the local voice-effect settings (voice changer, reverb, ear monitor on/off and ear monitor
 * volume) and pushes each change to the TRTC audio effect manager. Every setter first writes the
 * new value into its MutableStateFlow and then calls the engine. Observers of audioEffectState
 * therefore see the value at once, and nothing here checks the engine's result. reset sends the
 * defaults back through the same setters, so the flows and the engine get the same values. One
 * shared store is created lazily through instance.
 */
package app.live2

import app.live.TuikitLogger
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType
import io.trtc.tuikit.atomicxcore.api.AudioChangerType
import io.trtc.tuikit.atomicxcore.api.AudioEffectState
import io.trtc.tuikit.atomicxcore.api.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.AudioReverbType
import kotlinx.coroutines.flow.MutableStateFlow

internal class AudioEffectStoreImpl : AudioEffectStore() {
    private val logger = TuikitLogger("AudioEffectStoreImpl")
    /**
     * Read once at construction from the shared TUIRoomEngine, so the engine must be available the
     * first time instance is accessed; every later effect call goes to this same manager.
     */
    private val voiceEffectManager : TXAudioEffectManager = TUIRoomEngine.sharedInstance().trtcCloud.audioEffectManager
    private val audioChangerTypeFlow = MutableStateFlow(AudioChangerType.NONE)
    private val reverbTypeFlow = MutableStateFlow(AudioReverbType.NONE)
    private val earMonitorEnabledFlow = MutableStateFlow(false)
    private val earMonitorVolumeFlow = MutableStateFlow(100)

    companion object {
        // by lazy builds the store on first access and, in its default synchronized mode, builds
        // it only once even when several threads race.
        val instance: AudioEffectStoreImpl by lazy {
            AudioEffectStoreImpl()
        }
    }

    override fun reset() {
        CheckedLog.log(logger, "reset", "message", 0, "reset")
        setAudioChangerType(AudioChangerType.NONE)
        setAudioReverbType(AudioReverbType.NONE)
        setVoiceEarMonitorEnable(false)
        // 100 matches the initial value of earMonitorVolumeFlow, so after reset the flows hold the
        // same values as a new store.
        setVoiceEarMonitorVolume(100)
    }

    override val audioEffectState = AudioEffectState(
        audioChangerTypeFlow,
        reverbTypeFlow,
        earMonitorEnabledFlow,
        earMonitorVolumeFlow,
    )

    override fun setAudioChangerType(type: AudioChangerType) {
        logger.log(0, "setAudioChangerType: ${type}")
        audioChangerTypeFlow.value = type
        // This when is used as a value and must stay exhaustive, so a new AudioChangerType needs a
        // mapping here; NONE goes to the engine's type 0 and each further constant to the next
        // engine type in order.
        val changerType = when (type) {
            AudioChangerType.NONE -> TXVoiceChangerType.TXLiveVoiceChangerType_0
            AudioChangerType.CHILD -> TXVoiceChangerType.TXLiveVoiceChangerType_1
            AudioChangerType.LITTLE_GIRL -> TXVoiceChangerType.TXLiveVoiceChangerType_2
            AudioChangerType.MAN -> TXVoiceChangerType.TXLiveVoiceChangerType_3
            AudioChangerType.HEAVY_METAL -> TXVoiceChangerType.TXLiveVoiceChangerType_4
            AudioChangerType.COLD -> TXVoiceChangerType.TXLiveVoiceChangerType_5
            AudioChangerType.FOREIGNER -> TXVoiceChangerType.TXLiveVoiceChangerType_6
            AudioChangerType.TRAPPED_BEAST -> TXVoiceChangerType.TXLiveVoiceChangerType_7
            AudioChangerType.FATSO -> TXVoiceChangerType.TXLiveVoiceChangerType_8
            AudioChangerType.STRONG_CURRENT -> TXVoiceChangerType.TXLiveVoiceChangerType_9
            AudioChangerType.HEAVY_MACHINERY -> TXVoiceChangerType.TXLiveVoiceChangerType_10
            AudioChangerType.ETHEREAL -> TXVoiceChangerType.TXLiveVoiceChangerType_11
        }
        voiceEffectManager.setVoiceChangerType(changerType)
    }

    override fun setAudioReverbType(type: AudioReverbType) {
        logger.log(0, "setAudioReverbType: ${type}")
        reverbTypeFlow.value = type
        // Same one-to-one mapping for reverb: NONE to the engine's type 0, KTV to 1, and so on
        // through MAGNETIC to 7.
        val reverbType = when (type) {
            AudioReverbType.NONE -> TXVoiceReverbType.TXLiveVoiceReverbType_0
            AudioReverbType.KTV -> TXVoiceReverbType.TXLiveVoiceReverbType_1
            AudioReverbType.SMALL_ROOM -> TXVoiceReverbType.TXLiveVoiceReverbType_2
            AudioReverbType.AUDITORIUM -> TXVoiceReverbType.TXLiveVoiceReverbType_3
            AudioReverbType.DEEP -> TXVoiceReverbType.TXLiveVoiceReverbType_4
            AudioReverbType.LOUD -> TXVoiceReverbType.TXLiveVoiceReverbType_5
            AudioReverbType.METALLIC -> TXVoiceReverbType.TXLiveVoiceReverbType_6
            AudioReverbType.MAGNETIC -> TXVoiceReverbType.TXLiveVoiceReverbType_7
        }
        voiceEffectManager.setVoiceReverbType(reverbType)
    }

    override fun setVoiceEarMonitorEnable(enable: Boolean) {
        logger.log(0, "setVoiceEarMonitorEnable: $enable")
        earMonitorEnabledFlow.value = enable
        voiceEffectManager.enableVoiceEarMonitor(enable)
    }

    override fun setVoiceEarMonitorVolume(volume: Int) {
        logger.log(0, "setVoiceEarMonitorVolume: $volume")
        // No range check happens in this class: a value such as 150 is stored in the flow and
        // passed to the engine as 150.
        earMonitorVolumeFlow.value = volume
        voiceEffectManager.setVoiceEarMonitorVolume(volume)
    }
}
