/*
 * Handles the result of ending a live session. On success the caller gets the live statistics as a
 * JSON string. A failure is logged to the console and to Logger before fail gets the code.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.StopLiveCompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class EndLiveCallback(private val options: EndLiveOptions) : StopLiveCompletionHandler {
    override fun onSuccess(data: TUILiveListManager.LiveStatisticsData) {
        options.success?.let {
            // The caller receives text here, not the statistics object.
            it(JSON.stringify(data))
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$LIVE_TAG endLive failed, code: $code, desc: $desc")
        Logger.e("${LIVE_TAG}endLive failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
