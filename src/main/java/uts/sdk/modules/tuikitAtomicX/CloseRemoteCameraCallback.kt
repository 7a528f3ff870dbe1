/*
 * Bridges the result of a remote camera close request to the caller's optional callbacks. Success
 * is called with no arguments. A failure is logged to the console and to Logger before it reaches
 * fail.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class CloseRemoteCameraCallback(private val options: CloseRemoteCameraOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG closeRemoteCamera failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}closeRemoteCamera failed, code: $code, desc: $desc")
        // If no fail callback is set, the failure is only logged.
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
