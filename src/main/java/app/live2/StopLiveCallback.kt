/*
 * Handles the engine's result of ending the current live. Both paths log and then reset the
 * store's current live info to an empty LiveInfo. On success, the statistics first go to the
 * summary store for the ended live's ID and are then returned to the handler. On failure, the
 * error code and message are passed on.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveSummaryStore
import io.trtc.tuikit.atomicxcore.api.StopLiveCompletionHandler

class StopLiveCallback(
    private val store: LiveListStoreImpl,
    private val handler: StopLiveCompletionHandler?
) : TUILiveListManager.StopLiveCallback {

    override fun onError(error: TUICommonDefine.Error, message: String) {
        store.logger.log(2, "endLive onError: $error, $message")
        store.currentLiveInfo.value = LiveInfo()
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess(statisticData: TUILiveListManager.LiveStatisticsData) {
        store.logger.log(0, "endLive onSuccess")
        // The statistics become the summary of the live that ended, read before it is cleared.
        (LiveSummaryStore.create(store.currentLiveInfo.value.liveID) as LiveSummaryStoreImpl).onLiveStatistics(statisticData)
        store.currentLiveInfo.value = LiveInfo()
        handler?.onSuccess(statisticData)
    }
}
