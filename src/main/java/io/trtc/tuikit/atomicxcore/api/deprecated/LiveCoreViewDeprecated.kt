package io.trtc.tuikit.atomicxcore.api.deprecated

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.live.TuikitLogger
import app.live2.ActionCallbackAdapter2
import app.live2.BattleObserverRegistrar
import app.live2.ConnectionObserverRegistrar
import app.live2.LiveCoreViewImplObserverDeprecated
import app.live2.LiveRoomStateSync
import app.live2.MicMuteCompletionHandler
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import java.lang.ref.WeakReference

/**
 * The base of LiveCoreView, which holds the deprecated API: a live is created or joined through
 * the view (app.live2 createLive/joinLive), coreState follows the live's stores, registered
 * connection and battle observers hear the live's events, and the local camera and microphone are
 * started and stopped through the device store.
 */
open class LiveCoreViewDeprecated(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr), ConnectionObserverRegistrar, BattleObserverRegistrar {
    private val logger = TuikitLogger("LiveCoreViewDeprecated")
    private val observer = LiveCoreViewImplObserverDeprecated().also { it.viewRef = WeakReference(this) }
    val coreStateProvider = LiveRoomStateSync()
    val coreState: LiveCoreViewDefine.CoreState? get() = coreStateProvider.coreState
    val callbackHandler = CallbackHandler()

    /** The live the view shows; the deprecated observers follow the engine and co-guest store of it. */
    internal var liveId: String = ""
        set(value) {
            if (field == value) return
            if (field.isNotEmpty()) observer.detach(field)
            field = value
            if (value.isNotEmpty()) observer.attach(value)
        }
    var bigPlaceholderBitmap: Bitmap? = null
    var smallPlaceholderBitmap: Bitmap? = null
    /** When a co-guest application is accepted, these devices open (and close on a kick). */
    var coGuestAutoOpenCamera = false
    var coGuestAutoOpenMicrophone = false

    override fun addConnectionObserver(connectionObserver: LiveCoreViewDefine.ConnectionObserver) {
        observer.observers.add(WeakReference(connectionObserver))
    }

    override fun addBattleObserver(battleObserver: LiveCoreViewDefine.BattleObserver) {
        observer.battleStoreObservers.add(WeakReference(battleObserver))
    }

    fun startCamera(isFront: Boolean, callback: TUIRoomDefine.ActionCallback?) {
        DeviceStore.shared().openLocalCamera(isFront, ActionCallbackAdapter2(callback))
    }

    fun startMicrophone(callback: TUIRoomDefine.ActionCallback?) {
        DeviceStore.shared().openLocalMicrophone(MicMuteCompletionHandler(this, callback))
    }

    fun stopCamera() {
        DeviceStore.shared().closeLocalCamera()
    }

    fun stopMicrophone() {
        DeviceStore.shared().closeLocalMicrophone()
    }

    inner class CallbackHandler {
        fun log(liveId: String) = logger.info("createLive/joinLive liveId:$liveId")

        /** The live could not be created or joined: the view stops following it. */
        fun onLiveError(liveId: String) {
            logger.error("live failed liveId:$liveId")
            coreStateProvider.job?.cancel()
            if (this@LiveCoreViewDeprecated.liveId == liveId) this@LiveCoreViewDeprecated.liveId = ""
        }
    }
}
