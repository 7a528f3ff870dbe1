package io.trtc.tuikit.atomicxcore.api

import app.live2.AudioEffectStoreImpl

/**
 * Voice changer, reverb and ear monitor of the local user. One store for the whole process.
 */
abstract class AudioEffectStore {
    companion object {
        @JvmStatic
        fun shared(): AudioEffectStore = AudioEffectStoreImpl.instance
    }

    abstract val audioEffectState: AudioEffectState
    abstract fun setAudioChangerType(type: AudioChangerType)
    abstract fun setAudioReverbType(type: AudioReverbType)
    abstract fun setVoiceEarMonitorEnable(enable: Boolean)
    abstract fun setVoiceEarMonitorVolume(volume: Int)
    abstract fun reset()
}
