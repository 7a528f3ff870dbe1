/*
 * Holds one live's end-of-live summary in a state flow that liveSummaryState exposes;
 * onLiveStatistics converts the engine's statistics record field by field into that flow.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveSummaryData
import io.trtc.tuikit.atomicxcore.api.LiveSummaryState
import io.trtc.tuikit.atomicxcore.api.LiveSummaryStore
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The summary of one live: zeros until endLive receives the live's end-of-live statistics
 * (StopLiveCallback), then those statistics.
 */
class LiveSummaryStoreImpl(val liveID: String) : LiveSummaryStore() {
    private val summaryFlow = MutableStateFlow(LiveSummaryData())

    override val liveSummaryState = LiveSummaryState(summaryFlow)

    internal fun onLiveStatistics(data: TUILiveListManager.LiveStatisticsData) {
        // Each call replaces the whole summary and merges nothing with the previous one. Duration,
        // coins and likes pass through toInt; the other counters are copied as they are.
        summaryFlow.value = LiveSummaryData(
            totalDuration = data.liveDurationSeconds.toInt(),
            totalViewers = data.totalViewers,
            totalGiftsSent = data.totalGiftsSent,
            totalGiftUniqueSenders = data.totalUniqueGiftSenders,
            totalGiftCoins = data.totalGiftCoins.toInt(),
            totalLikesReceived = data.totalLikesReceived.toInt(),
            totalMessageSent = data.totalMessagesSent
        )
    }
}
