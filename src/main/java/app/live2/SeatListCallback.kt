/*
 * Receives the room engine's seat list query result for a LiveSeatStoreImpl. The list is synced
 * into the store only while the store reports a valid layout, and failures are logged at level 2
 * with the error code and message.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

internal class SeatListCallback(private val store: LiveSeatStoreImpl) : TUIRoomDefine.GetSeatListCallback {
    override fun onSuccess(seatList: MutableList<TUIRoomDefine.SeatInfo>) {
        if (store.isValidLayout()) {
            store.syncSeatList(seatList)
        }
    }

    override fun onError(code: TUICommonDefine.Error, message: String) {
        store.logger.log(
            2,
            "init coGuestStore getSeatList failed [" + code + "]: " + message
        )
    }
}
