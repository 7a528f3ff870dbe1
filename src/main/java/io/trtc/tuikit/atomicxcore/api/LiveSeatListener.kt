/*
 * Receives the callbacks for admin device actions once registered through
 * LiveSeatStore.addLiveSeatEventListener. Every hook has an empty default body, so subclasses
 * override only the ones they need.
 */
package io.trtc.tuikit.atomicxcore.api

abstract class LiveSeatListener {
    open fun onLocalCameraOpenedByAdmin(policy: DeviceControlPolicy) {}

    open fun onLocalCameraClosedByAdmin() {}

    open fun onLocalMicrophoneOpenedByAdmin(policy: DeviceControlPolicy) {}

    open fun onLocalMicrophoneClosedByAdmin() {}
}
