/*
 * Reverb presets passed to setAudioReverbType and held in AudioEffectState.
 */
package io.trtc.tuikit.atomicxcore.api

enum class AudioReverbType {
    NONE,
    KTV,
    SMALL_ROOM,
    AUDITORIUM,
    DEEP,
    LOUD,
    METALLIC,
    MAGNETIC
}
