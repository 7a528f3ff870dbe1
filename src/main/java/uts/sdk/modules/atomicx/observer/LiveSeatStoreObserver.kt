/*
 * Forwards one live room's seat state to a callback as JSON strings keyed by field name. Each call
 * starts a job on the main dispatcher whose three child coroutines each collect one state flow:
 * seat list, canvas and speaking users. The job field is shared by all calls, so only the latest
 * binding stays active.
 */
package uts.sdk.modules.atomicx.observer

import com.google.gson.Gson
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import uts.sdk.modules.atomicx.kotlin.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LiveSeatStoreObserver {

    private var bindDataJob: Job? = null
    private val gson = Gson()

    fun liveSeatStoreChanged(liveID: String, callback: (key: String, value: String) -> Unit) {
        // Cancelling the old parent job also cancels its three child collectors, so binding a new
        // liveID replaces the earlier binding instead of adding to it.
        bindDataJob?.cancel()
        bindDataJob = CoroutineScope(Dispatchers.Main).launch {
            // seatList
            launch {
                LiveSeatStore.create(liveID).liveSeatState.seatList.collect { list ->
                    val seatListJson = gson.toJson(list)
                    // Only seat list changes are also logged, to both the console and Logger.
                    console.info("UTS-Live: liveSeatStoreChanged, seatList: ", seatListJson)
                    Logger.i("UTS-Live: liveSeatStoreChanged, seatList: $seatListJson")
                    callback("seatList", gson.toJson(list))
                }
            }

            // canvas
            launch {
                LiveSeatStore.create(liveID).liveSeatState.canvas.collect { canvas ->
                    callback("canvas", gson.toJson(canvas))
                }
            }

            // speakingUsers
            launch {
                LiveSeatStore.create(liveID).liveSeatState.speakingUsers.collect { speakingMap ->
                    callback("speakingUsers", gson.toJson(speakingMap))
                }
            }
        }
    }
}
