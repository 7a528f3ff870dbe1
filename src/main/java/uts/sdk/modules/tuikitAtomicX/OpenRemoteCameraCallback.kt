/*
 * Passes the result of opening a remote camera to the caller's optional callbacks. Success takes
 * no arguments. A failure is logged twice before fail gets its UTSNumber code.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class OpenRemoteCameraCallback(private val options: OpenRemoteCameraOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG openRemoteCamera failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}openRemoteCamera failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
