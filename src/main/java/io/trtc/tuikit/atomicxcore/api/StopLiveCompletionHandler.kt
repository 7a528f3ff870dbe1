package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager

/**
 * Result of ending a live, with the statistics of the ended live.
 */
interface StopLiveCompletionHandler {
    fun onSuccess(statisticsData: TUILiveListManager.LiveStatisticsData)
    fun onFailure(code: Int, desc: String)
}
