/*
 * Forwards one live room's summary data to a callback as a JSON string under the key
 * "summaryData". Each call cancels the previous job before collecting on the main dispatcher, so
 * only the latest liveID is observed.
 */
package uts.sdk.modules.atomicx.observer

import com.google.gson.Gson
import io.trtc.tuikit.atomicxcore.api.LiveSummaryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LiveSummaryStoreObserver {

    private var bindDataJob: Job? = null
    private val gson = Gson()

    fun liveSummaryStoreChanged(liveID: String, callback: (key: String, value: String) -> Unit) {
        bindDataJob?.cancel()
        bindDataJob = CoroutineScope(Dispatchers.Main).launch {
            launch {
                LiveSummaryStore.create(liveID).liveSummaryState.summaryData.collect { data ->
                    callback("summaryData", gson.toJson(data))
                }
            }
        }
    }
}
