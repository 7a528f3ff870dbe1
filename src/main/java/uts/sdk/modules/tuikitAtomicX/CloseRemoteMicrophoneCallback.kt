/*
 * Passes the result of closing a remote microphone to the caller's optional success and fail
 * callbacks. Each failure is first written to the console and to Logger.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class CloseRemoteMicrophoneCallback(private val options: CloseRemoteMicrophoneOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$SEAT_TAG closeRemoteMicrophone failed, code: $code, desc: $desc")
        Logger.e("${SEAT_TAG}closeRemoteMicrophone failed, code: $code, desc: $desc")
        // The Int code is wrapped as a UTSNumber before fail receives it along with the
        // description.
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
