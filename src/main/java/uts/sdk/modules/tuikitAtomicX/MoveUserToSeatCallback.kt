/*
 * Passes the result of moving a user to a seat to the caller's optional success and fail
 * callbacks. If fail is not set, a failure is only logged.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class MoveUserToSeatCallback(private val options: MoveUserToSeatOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG moveUserToSeat failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}moveUserToSeat failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
