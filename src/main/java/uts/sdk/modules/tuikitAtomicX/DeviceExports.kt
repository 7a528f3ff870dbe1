package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.DeviceStore

/**
 * The plug-in's device export, handing its options to DeviceStore.shared() and its callback.
 */
fun openLocalMicrophone(options: OpenLocalMicrophoneOptions) {
    DeviceStore.shared().openLocalMicrophone(OpenLocalMicrophoneCallback(options))
}
