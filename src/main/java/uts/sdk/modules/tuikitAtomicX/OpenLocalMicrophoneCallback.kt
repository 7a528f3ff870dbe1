/*
 * Passes the result of opening the local microphone to the caller's optional callbacks. Failures
 * are logged under DEVICE_TAG to the console and to Logger before fail receives the code and
 * description.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class OpenLocalMicrophoneCallback(private val options: OpenLocalMicrophoneOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$DEVICE_TAG openLocalMicrophone failed, code: $code, desc: $desc")
        Logger.e("${DEVICE_TAG}openLocalMicrophone failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
