/*
 * Places child seat views from a seat layout. onMeasure records the view size and sizes each child
 * from its seat region times a scale factor; onLayout then positions children at their scaled
 * region origins, so it relies on the preceding measure pass. Children's tags are cast to
 * SeatInfo. A layout with at most one seat measures the first child to fill the view. Template 601
 * scales to cover the view and adds a centring offset or right-edge alignment for small seats.
 */
package app.view

import android.content.Context
import android.graphics.Point
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import app.live.TuikitLogger
import app.live2.SeatLayout as SeatGridState
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.SeatInfo

@Suppress("WeakerAccess")
class TemplateView(context: Context, roomId: String) : FrameLayout(context) {

    private val oid = hashCode()
    private val logger = TuikitLogger("TemplateView")

    /**
     * Setting this requests no new pass; null or an empty seat list makes both passes fall back to
     * plain FrameLayout behaviour.
     */
    var template: SeatGridState? = null
        set(value) {
            logger.log(0, "setTemplate new OID:$oid seatLayout:$value")
            field = value
        }

    /**
     * Start at 720×1280 dp in pixels and are overwritten in onMeasure only when the template has
     * seats.
     */
    private var parentWidth = 0
    private var parentHeight = 0


    init {
        logger.log(0, "TemplateView new OID:$oid, roomId:$roomId")

        parentWidth = (context.resources.displayMetrics.density * 720 + 0.5f).toInt()
        parentHeight = (context.resources.displayMetrics.density * 1280 + 0.5f).toInt()
    }


    // Obtain the display scale factor based on the canvas resolution
    fun computeScaleFactor(seatGridState: SeatGridState): Float {
        // Template 601 scales to cover the view, cropping one axis; others scale to fit inside it.
        // E.g. a 1280×720 canvas in a 1080×1920 view gives 601 3413.33/1280 ≈ 2.667, others
        // 1080/1280 ≈ 0.844.
        val canvasAspectRatio = seatGridState.canvas.w.toFloat() / seatGridState.canvas.h
        val parentViewAspectRatio = parentWidth.toFloat() / parentHeight
        var scaleFactor = parentWidth.toFloat() / seatGridState.canvas.w
        if (canvasAspectRatio >= parentViewAspectRatio) {
            val newWidth = (seatGridState.canvas.w * parentHeight).toFloat() / seatGridState.canvas.h
            scaleFactor = if (601 == seatGridState.canvas.templateID) {
                newWidth / seatGridState.canvas.w
            } else {
                parentWidth.toFloat() / seatGridState.canvas.w
            }
        } else {
            // Canvas narrower than the view: a 720×1600 canvas in 1080×1920 gives newHeight 2400,
            // so 601 scales by 1.5 to fill the width and others by 1.2 to fit the height.
            val newHeight = (seatGridState.canvas.h * parentWidth).toFloat() / seatGridState.canvas.w
            scaleFactor = if (601 == seatGridState.canvas.templateID) {
                newHeight / seatGridState.canvas.h
            } else {
                parentHeight.toFloat() / seatGridState.canvas.h
            }
        }
        return scaleFactor
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (template?.seatList.isNullOrEmpty()) {
            super.onLayout(changed, left, top, right, bottom)
            logger.log(1, "onLayout OID:$oid mSeatLayout is null")
            return
        }

        val childViewCount = childCount
        logger.log(0, "onLayout OID:$oid childViewCount:$childViewCount")
        if (childViewCount <= 0) {
            super.onLayout(changed, left, top, right, bottom)
            logger.log(0, "onLayout OID:$oid childViewCount is 0")
            return
        }

        val seatLayout = template!!
        val childCount = childCount
        // Whether the local user occupies any seat; for template 601 this chooses between centring
        // offset and right-edge alignment.
        val isOnSeat = template?.seatList
            ?.any { it != null && TUIRoomEngine.getSelfInfo().userId == it.userInfo.userID }
            ?: false
        val scaleFactor = computeScaleFactor(seatLayout)
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            val seatInfo = childView.tag as SeatInfo
            val offset = Point(0, 0)
            // Calculate the extra width and height for the offset of the video picture
            if (601 == seatLayout.canvas.templateID && !isOnSeat
                && seatInfo.region.h < seatLayout.canvas.h && seatInfo.region.w < seatLayout.canvas.w
            ) {
                // The offset equals half of what covering crops away, (newWidth − parentWidth) /
                // 2: a 1280×720 canvas in 1080×1920 gives (3413.33 − 1080) / 2 ≈ 1166 on x.
                val canvasAspectRatio = seatLayout.canvas.w.toFloat() / seatLayout.canvas.h
                val parentViewAspectRatio = parentWidth.toFloat() / parentHeight
                val newWidth = (seatLayout.canvas.w * parentHeight).toFloat() / seatLayout.canvas.h
                val newHeight = (seatLayout.canvas.h * parentWidth).toFloat() / seatLayout.canvas.w
                if (canvasAspectRatio >= parentViewAspectRatio) {
                    offset.x = ((newWidth / 2) * (1 - parentViewAspectRatio / canvasAspectRatio)).toInt()
                } else {
                    offset.y = ((newHeight / 2) * (1 - canvasAspectRatio / parentViewAspectRatio)).toInt()
                }
            }
            // If the local user is on a seat and this seat is smaller than the canvas, align it to the right edge
            var left = if (601 == seatLayout.canvas.templateID && isOnSeat
                && seatInfo.region.h < seatLayout.canvas.h && seatInfo.region.w < seatLayout.canvas.w
            ) {
                // Pad is 12 dp rounded to pixels, e.g. 36 at density 3, so the child's right edge
                // sits that far from the view's right; top still comes from the scaled region.
                val pad = (context.resources.displayMetrics.density * 12 + 0.5f).toInt()
                parentWidth - pad - childView.measuredWidth
            } else {
                (seatInfo.region.x * scaleFactor - offset.x).toInt()
            }
            var top = (seatInfo.region.y * scaleFactor - offset.y).toInt()
            // Children are placed at the size set in onMeasure.
            childView.layout(
                left, top,
                left + childView.measuredWidth,
                top + childView.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With no seats, FrameLayout's measurement above stands and the stored view size is left
        // unchanged.
        val seatList = template?.seatList
        if (seatList.isNullOrEmpty()) {
            logger.log(1, "onMeasure OID:$oid mSeatLayout is null")
            return
        }

        // Recorded here so computeScaleFactor and onLayout use the real view size instead of the
        // dp default.
        parentWidth = measuredWidth
        parentHeight = measuredHeight

        logger.log(
            0,
            "onMeasure OID:$oid mParentWidth:$parentWidth mParentHeight:$parentHeight"
        )

        val seatLayout = template!!
        if (backgroundTransparent) {
            setBackgroundResource(android.R.color.transparent)
        }

        val childViewCount = childCount
        if (childViewCount <= 0) {
            logger.log(0, "onMeasure OID:$oid childViewCount is 0")
            return
        }

        // If there is at most one seat, display full screen
        if (shouldFillView(seatLayout, null)) {
            // Only the first child is measured, exactly to the view size; any other children are
            // not measured in this pass.
            val childView = getChildAt(0)
            childView.measure(
                MeasureSpec.makeMeasureSpec(
                    parentWidth,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    parentHeight,
                    MeasureSpec.EXACTLY
                ),
            )
            return
        }

        val scaleFactor = computeScaleFactor(seatLayout)
        for (index in 0 until childViewCount) {
            val childView = getChildAt(index)
            val seatInfo = childView.tag as SeatInfo

            // Children that are gone are not measured
            if (childView.visibility == GONE) {
                continue
            }

            // Otherwise, measure the scaled size
            var width = (seatInfo.region.w * scaleFactor).toInt()
            var height = (seatInfo.region.h * scaleFactor).toInt()
            // A seat whose region equals the canvas size fills the view even when other seats
            // exist.
            if (shouldFillView(seatLayout, seatInfo)) {
                width = parentWidth
                height = parentHeight
            }

            childView.measure(
                MeasureSpec.makeMeasureSpec(
                    width,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    height,
                    MeasureSpec.EXACTLY
                ),
            )
        }
    }

    /**
     * Read only in onMeasure, where true clears the background to transparent; a change waits for
     * the next measure pass.
     */
    var backgroundTransparent = false
        set(value) {
            if (value != field) {
                field = value
            }
        }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        logger.log(0, "setVisibility OID:$oid visibility:${VISIBILITY_NAMES.get(visibility)}")
    }

    companion object {
        private val VISIBILITY_NAMES = SparseArray<String>().apply {
            put(View.VISIBLE, "VISIBLE")
            put(View.INVISIBLE, "INVISIBLE")
            put(View.GONE, "GONE")
        }

        /** Returns true if there is at most one seat,
         * or if the seat's region has the same width and height as the canvas
         **/
        @JvmStatic
        fun shouldFillView(seatLayout: SeatGridState, seatInfo: SeatInfo?): Boolean {
            // If there is at most one seat, display full screen
            return if (
                seatLayout.seatList.isNullOrEmpty()
                || seatLayout.seatList!!.size <= 1
            ) {
                true
            } else if (seatInfo != null
                && seatInfo.region.w == seatLayout.canvas.w
                && seatInfo.region.h == seatLayout.canvas.h
            ) {
                // region has width and height full screen
                true
            } else {
                // With two or more seats a null seatInfo never fills, so passing null tests only
                // the seat count.
                false
            }
        }
    }

}
