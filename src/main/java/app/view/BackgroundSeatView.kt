/*
 * Seat background view that starts hidden when the seat's camera status is not OFF and its user id
 * is non-empty, and visible otherwise; each visibility change is logged by name.
 */
package app.view

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import app.live.TuikitLogger
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.SeatInfo

class BackgroundSeatView(context: Context, roomId: String, seat: SeatInfo) : FrameLayout(context) {

    internal val oid = hashCode()
    internal val logger = TuikitLogger("BackgroundSeatView")
    /**
     * Reassigning this later does not recompute visibility, which is decided only in init.
     */
    var seatInfo: SeatInfo = seat

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        logger.log(0, "setVisibility OID:$oid visibility:${VISIBILITY_NAMES.get(visibility)}")
    }

    companion object {
        /**
         * Maps visibility constants to names for logs; a value not in the map logs as null.
         */
        private val VISIBILITY_NAMES = SparseArray<String>().apply {
            put(View.VISIBLE, "VISIBLE")
            put(View.INVISIBLE, "INVISIBLE")
            put(View.GONE, "GONE")
        }
    }

    init {
        logger.log(0, "BackgroundView new OID:$oid,roomId:$roomId,region:$seat")

        visibility = if (seatInfo.userInfo.cameraStatus != DeviceStatus.OFF
            && !TextUtils.isEmpty(seatInfo.userInfo.userID)
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}
