/*
 * Output route for local audio, set through DeviceStore.setAudioRoute and read from
 * currentAudioRoute.
 */
package io.trtc.tuikit.atomicxcore.api

enum class AudioRoute {
    SPEAKERPHONE,
    EARPIECE
}
