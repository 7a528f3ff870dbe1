/*
 * Adapts the SDK's CompletionHandler to the optional success and fail callbacks of
 * UpdateLiveInfoOptions. A missing callback is skipped. A failure is logged to both the console
 * and Logger, and its code is wrapped as a UTSNumber for the script side.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class UpdateLiveInfoCallback(private val options: UpdateLiveInfoOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$LIVE_TAG updateLiveInfo failed, code: $code, desc: $desc")
        Logger.e("${LIVE_TAG}updateLiveInfo failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
