/*
 * Passes the result of a seat lock request to the caller's callbacks. Success is called with no
 * arguments. A failure is logged to the console and to Logger, then passed to fail as a UTSNumber
 * code and its text.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class LockSeatCallback(private val options: LockSeatOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG lockSeat failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}lockSeat failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
