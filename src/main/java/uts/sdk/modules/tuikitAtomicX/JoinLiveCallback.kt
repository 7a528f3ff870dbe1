/*
 * Handles the result of joining a live session. On success the LiveInfo goes to the success
 * callback as a JSON string, and then startForegroundService runs. A failure is logged and then
 * passed to fail.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class JoinLiveCallback(private val options: JoinLiveOptions) : LiveInfoCompletionHandler {
    override fun onSuccess(liveInfo: LiveInfo) {
        options.success?.let {
            it(JSON.stringify(liveInfo))
        }
        // This is called whether or not a success callback is set.
        startForegroundService()
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$LIVE_TAG joinLive failed, code: $code, desc: $desc")
        Logger.e("${LIVE_TAG}joinLive failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
