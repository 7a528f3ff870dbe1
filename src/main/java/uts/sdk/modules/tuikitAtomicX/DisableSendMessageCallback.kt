/*
 * Passes the result of a disable-send-message request to the caller's optional callbacks. Success
 * takes no arguments. A failure is logged to the console and to Logger before fail receives the
 * code and description.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class DisableSendMessageCallback(private val options: DisableSendMessageOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$AUDIENCE_TAG disableSendMessage failed, code: $code, desc: $desc")
        Logger.e("${AUDIENCE_TAG}disableSendMessage failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
