/*
 * Adapts the stop-live completion handler to the live list manager's StopLiveCallback, passing
 * statistics through on success and converting failure codes with Error.fromInt. A null callback
 * ignores both.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager

import io.trtc.tuikit.atomicxcore.api.StopLiveCompletionHandler

class StopLiveStatisticsCallbackAdapter(private val callback: TUILiveListManager.StopLiveCallback?) :
    StopLiveCompletionHandler {

    override fun onSuccess(statisticsData: TUILiveListManager.LiveStatisticsData) {
        callback?.onSuccess(statisticsData)
    }

    override fun onFailure(code: Int, message: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), message)
    }
}
