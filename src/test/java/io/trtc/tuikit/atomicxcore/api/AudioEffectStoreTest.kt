/*
 * Checks that voice changer, reverb and ear monitor settings made through the shared audio effect
 * store reach both its observable state and the room engine's audio effect manager, and that reset
 * restores the defaults.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioEffectStoreTest {
    @Test
    fun voiceChangerReverbAndEarMonitorFollowInStateAndTheEngineUntilReset() {
        val store = AudioEffectStore.shared()
        val state = store.audioEffectState
        val effects = TUIRoomEngine.sharedInstance().trtcCloud.audioEffectManager

        store.setAudioChangerType(AudioChangerType.LITTLE_GIRL)
        store.setAudioReverbType(AudioReverbType.KTV)
        store.setVoiceEarMonitorEnable(true)
        store.setVoiceEarMonitorVolume(30)
        // The four values are compared as one list, so a mismatch shows every field at once.
        assertEquals(listOf(AudioChangerType.LITTLE_GIRL, AudioReverbType.KTV, true, 30),
            listOf(state.audioChangerType.value, state.audioReverbType.value, state.isEarMonitorOpened.value, state.earMonitorVolume.value))
        // The engine's values are read back from the same manager the store drives: LITTLE_GIRL is
        // expected to arrive as TXLiveVoiceChangerType_2 and KTV as TXLiveVoiceReverbType_1.
        assertEquals(listOf(TXVoiceChangerType.TXLiveVoiceChangerType_2, TXVoiceReverbType.TXLiveVoiceReverbType_1, true, 30),
            listOf(effects.voiceChangerType, effects.voiceReverbType, effects.earMonitorEnabled, effects.earMonitorVolume))

        store.reset()
        // After reset the ear monitor volume returns to 100, not 0, while the switches return to
        // NONE and false.
        assertEquals(listOf(AudioChangerType.NONE, AudioReverbType.NONE, false, 100),
            listOf(state.audioChangerType.value, state.audioReverbType.value, state.isEarMonitorOpened.value, state.earMonitorVolume.value))
        // After reset, only the changer type is checked on the engine side.
        assertEquals(TXVoiceChangerType.TXLiveVoiceChangerType_0, effects.voiceChangerType)
    }
}
