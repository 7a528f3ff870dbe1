package uts.sdk.modules.atomicx.kotlin

import android.content.Context
import android.widget.FrameLayout
import app.live2.unbindLiveData
import io.trtc.tuikit.atomicxcore.api.CoreViewType
import io.trtc.tuikit.atomicxcore.api.LiveCoreView

/**
 * The plug-in's live view: a LiveCoreView for one live ID. A LiveCoreView takes its live and view
 * type before it is attached, so a new live ID or view type replaces it with a new one, and the old
 * one lets its live go.
 */
class LiveRenderView(context: Context) : FrameLayout(context) {
    private var liveID = ""
    private var viewType = CoreViewType.PLAY_VIEW
    var coreView: LiveCoreView? = null
        private set

    fun updateRenderView(liveID: Any) {
        this.liveID = liveID.toString()
        rebuild()
    }

    fun updateViewType(viewType: String) {
        this.viewType = if (viewType == CoreViewType.PUSH_VIEW.name) CoreViewType.PUSH_VIEW else CoreViewType.PLAY_VIEW
        rebuild()
    }

    private fun rebuild() {
        Logger.i("LiveRenderView liveID:$liveID viewType:$viewType")
        // The replaced view stops following its live before it leaves the screen.
        coreView?.let { unbindLiveData(it); removeView(it) }
        coreView = LiveCoreView(context, viewType = viewType).also {
            it.setLiveId(liveID)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }
}
