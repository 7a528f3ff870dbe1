/*
 * Local device API, where shared() returns DeviceStoreImpl.instance and deviceState exposes the
 * current state.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.DeviceStoreImpl

/**
 * The local camera, microphone, screen share and audio route. One store for the whole process.
 */
abstract class DeviceStore {
    companion object {
        @JvmStatic
        fun shared(): DeviceStore = DeviceStoreImpl.instance
    }

    abstract val deviceState: DeviceState
    /**
     * Only opening the camera or microphone reports back, through an optional completion; the
     * close, switch, quality, route, volume, screen share and reset calls return nothing.
     */
    abstract fun openLocalCamera(isFront: Boolean, completion: CompletionHandler?)
    abstract fun closeLocalCamera()
    abstract fun openLocalMicrophone(completion: CompletionHandler?)
    abstract fun closeLocalMicrophone()
    abstract fun switchCamera(isFront: Boolean)
    abstract fun switchMirror(mirrorType: MirrorType)
    abstract fun updateVideoQuality(quality: VideoQuality)
    abstract fun setAudioRoute(audioRoute: AudioRoute)
    abstract fun setCaptureVolume(volume: Int)
    abstract fun setOutputVolume(volume: Int)
    abstract fun startScreenShare()
    abstract fun stopScreenShare()
    abstract fun reset()
}
