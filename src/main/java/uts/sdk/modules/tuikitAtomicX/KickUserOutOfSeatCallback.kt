/*
 * Passes the result of removing a user from a seat to the caller's optional callbacks. Any failure
 * is logged to the console and to Logger before fail receives the code and description.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class KickUserOutOfSeatCallback(private val options: KickUserOutOfSeatOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG kickUserOutOfSeat failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}kickUserOutOfSeat failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
