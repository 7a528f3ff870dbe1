/*
 * Passes admin device-control events for the local camera and microphone to the script callback as
 * plain strings rather than JSON. Open events send the policy as a string, and close events send
 * an empty string.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.LiveSeatListener

class TLiveSeatListener(options: NativeLiveListener): LiveSeatListener() {

    private val listener = options.listener

    override fun onLocalCameraOpenedByAdmin(policy: DeviceControlPolicy) {
        console.log("${TAG} onLocalCameraOpenedByAdmin policy: ${policy}")
        // Any policy other than UNLOCK_ONLY is sent as "FORCE_OPEN". The microphone handler uses
        // the same mapping.
        listener.invoke("onLocalCameraOpenedByAdmin", if (policy == DeviceControlPolicy.UNLOCK_ONLY) "UNLOCK_ONLY" else "FORCE_OPEN")
    }

    override fun onLocalCameraClosedByAdmin() {
        console.log("${TAG} onLocalCameraClosedByAdmin")
        // No data comes with a close event, but the callback still takes a second argument, so an
        // empty string is passed.
        listener.invoke("onLocalCameraClosedByAdmin", "")
    }

    override fun onLocalMicrophoneOpenedByAdmin(policy: DeviceControlPolicy) {
        console.log("${TAG} onLocalMicrophoneOpenedByAdmin policy: ${policy}")
        listener.invoke("onLocalMicrophoneOpenedByAdmin", if (policy == DeviceControlPolicy.UNLOCK_ONLY) "UNLOCK_ONLY" else "FORCE_OPEN")
    }

    override fun onLocalMicrophoneClosedByAdmin() {
        console.log("${TAG} onLocalMicrophoneClosedByAdmin")
        listener.invoke("onLocalMicrophoneClosedByAdmin", "")
    }
}
