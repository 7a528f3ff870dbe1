/*
 * Handles the seat-list reply requested while the co-guest store initialises. On success it stores
 * the list in the owner and, when entering as audience, disconnects if the own user already holds
 * a seat. A failure is only logged.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine

internal class GetSeatListHandler(
  private val owner: CoGuestStoreImpl,
  private val entering: Boolean
) : TUIRoomDefine.GetSeatListCallback {

  /**
   * The entering flag is fixed at construction; when it is false, a success only updates the seat
   * list.
   */
  override fun onSuccess(seatList: MutableList<TUIRoomDefine.SeatInfo>) {
    owner.updateSeatList(seatList)
    // An audience member who is still on a seat when entering the room leaves it first.
    if (entering && !owner.isSelfLiveOwner()) {
      // Seats are matched to the local user by the user ID from TUIRoomEngine.getSelfInfo().
      val selfOnSeat = owner.seatList.value.any { seat ->
        seat.userID == TUIRoomEngine.getSelfInfo().userId
      }
      if (selfOnSeat) {
        owner.logger.log(0, "audience enter room, leave seat at first")
        owner.disconnect(null)
      }
    }
  }

  override fun onError(code: TUICommonDefine.Error, message: String) {
    owner.logger.log(2, "init coGuestStore getSeatList failed [$code]: $message")
  }
}
