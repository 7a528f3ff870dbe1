/*
 * Layer view that records its own size, starting from a default of 720×1280 dp converted to pixels
 * and replacing it with the measured size on every measure pass.
 */
package app.view

import android.content.Context
import android.widget.FrameLayout
import app.live.TuikitLogger

class BattleWidgetsLayerView(context: Context, roomId: String) : FrameLayout(context) {
    internal val oid = hashCode()
    internal val logger = TuikitLogger("BattleWidgetsLayerView")
    internal var parentWidth: Int = 0
    private var parentHeight: Int = 0

    init {
        logger.log(0, "BattleWidgetsLayerView new OID:$oid,roomId:$roomId")

        // Rounds dp to pixels: at density 2.0, 720 * 2 + 0.5 gives 1440.
        parentWidth = (context.resources.displayMetrics.density * 720 + 0.5f).toInt()
        parentHeight = (context.resources.displayMetrics.density * 1280 + 0.5f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        parentWidth = measuredWidth
        parentHeight = measuredHeight

        logger.log(
            0,
            "onMeasure OID:$oid parentWidth:$parentWidth parentHeight:$parentHeight"
        )
    }
}
