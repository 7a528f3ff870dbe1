/*
 * Voice changer presets passed to setAudioChangerType and held in AudioEffectState.
 */
package io.trtc.tuikit.atomicxcore.api

enum class AudioChangerType {
    NONE,
    CHILD,
    LITTLE_GIRL,
    MAN,
    HEAVY_METAL,
    COLD,
    FOREIGNER,
    TRAPPED_BEAST,
    FATSO,
    STRONG_CURRENT,
    HEAVY_MACHINERY,
    ETHEREAL
}
