/*
 * Read-only StateFlows of the four audio effect settings, exposed by AudioEffectStore as
 * audioEffectState.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class AudioEffectState(
    val audioChangerType: StateFlow<AudioChangerType>,
    val audioReverbType: StateFlow<AudioReverbType>,
    val isEarMonitorOpened: StateFlow<Boolean>,
    val earMonitorVolume: StateFlow<Int>
)
