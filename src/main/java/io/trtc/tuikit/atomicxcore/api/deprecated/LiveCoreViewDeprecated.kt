package io.trtc.tuikit.atomicxcore.api.deprecated

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import io.trtc.tuikit.atomicxcore.api.DeviceStore

/**
 * The base of LiveCoreView, which holds the deprecated API; here only what LiveCoreView and its
 * room observer use: the live ID, the local mute images, the media state and stopCamera.
 */
open class LiveCoreViewDeprecated(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    internal var liveId: String = ""
    var bigPlaceholderBitmap: Bitmap? = null
    var smallPlaceholderBitmap: Bitmap? = null
    val coreState: LiveCoreViewDefine.CoreState? = LiveCoreViewDefine.CoreState()

    fun stopCamera() {
        DeviceStore.shared().closeLocalCamera()
    }
}
