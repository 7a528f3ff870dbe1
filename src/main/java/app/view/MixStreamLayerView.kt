/*
 * Fills itself with one TUIVideoView created in init; getTUIVideoView returns that same instance
 * each time, and mixStreamUserId is plain state for callers.
 */
package app.view

import android.content.Context
import android.widget.FrameLayout
import app.live.TuikitLogger
import com.tencent.cloud.tuikit.engine.common.TUIVideoView

//展示混流画面的View控件
class MixStreamLayerView(context: Context, roomId: String) : FrameLayout(context) {

    var mixStreamUserId: String = ""

    private val oid = hashCode()
    private val logger = TuikitLogger("MixStreamLayerView")

    private val tuiVideoView: TUIVideoView

    init {
        logger.log(0, "MixStreamLayerLayout new OID:$oid, roomId:$roomId")

        tuiVideoView = TUIVideoView(context)
        // Match-parent params make the video view cover the whole layer.
        addView(tuiVideoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getTUIVideoView(): TUIVideoView {
        return tuiVideoView
    }

}
