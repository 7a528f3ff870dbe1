/*
 * Turns each emitted seat list into a SeatLayout paired with the seat store's current canvas, logs
 * the list with the view's oid and passes the layout to the view.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从 LiveSeatStore 收集座位列表
 */
class SeatListCollector(
    private val view: LiveCoreView,
    private val seatStore: LiveSeatStore
) : FlowCollector<List<LiveSeatInfo>> {
    override suspend fun emit(value: List<LiveSeatInfo>) {
        val seatList = value
        view.logger.log(
            0,
            "oid:${view.oid}, onSeatListChanged seatList:$seatList"
        )

        // The canvas is read only when a seat list is emitted, so a change to the canvas alone
        // does not update the view here.
        val canvas = seatStore.liveSeatState.canvas.value
        val layout = SeatLayout(canvas, seatList)
        view.updateSeatLayout(layout)
    }
}
