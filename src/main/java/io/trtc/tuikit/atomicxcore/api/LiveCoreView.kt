/*
 * Hosts live video for one room as an Android view, either pushing or playing depending on its
 * resolved view type. Construction restarts a shared login-state watcher, settles the view type
 * from the constructor argument or XML attributes, then builds the layout layers. Attaching to a
 * window starts a main-thread coroutine bound to this view, and detaching cancels it. Measured
 * size, per-key video and seat view maps, and battle state are held in internal fields that the
 * layering and coroutine helpers read and write.
 */
package io.trtc.tuikit.atomicxcore.api

import android.content.Context
import android.util.AttributeSet
import app.live.TuikitLogger
import app.live2.LiveCoreViewImplObserver
import app.live2.LiveViewLaunchCoroutine
import app.live2.LoginStatusWatcher
import app.live2.LoginStoreImpl
import app.live2.RoomEngineLoginManager
import app.live2.SeatLayout
import app.live2.addLayoutLayers
import app.live2.onBattleStart
import app.view.BackgroundSeatView
import app.view.BattleWidgetsLayerView
import app.view.ForegroundSeatView
import app.view.MixStreamLayerView
import app.view.TemplateView
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.R
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveCoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewType: CoreViewType = CoreViewType.PLAY_VIEW
) : LiveCoreViewDeprecated(context, attrs, defStyleAttr) {

    /**
     * Captured once at construction; each log line carries it so that messages from several
     * instances can be told apart.
     */
    internal val oid = hashCode()
    internal val logger = TuikitLogger("LiveCoreView")
    internal var liveCoreViewImplObserver: LiveCoreViewImplObserver? = null

    internal var viewType = CoreViewType.PLAY_VIEW
    internal var subscribeStateBeforeEnterRoomJob: Job? = null
    internal var subscribeStateAfterEnterRoomJob: Job? = null

    /**
     * Defaults used until the first measure pass replaces them with the real measured size.
     */
    internal var viewWidth = 720
    internal var viewHeight = 1280

    internal val elevationBaseline = 4f
    internal var isFullScreenLayout = true

    /**
     * Cleared when a battle ends, so a later battle does not inherit a stale waiting state.
     */
    internal var isBattleStartedWaitingSEI = false
    internal var lastSeatLayout: SeatLayout? = null

    /**
     * String-keyed maps of live child views, one map per kind of view.
     */
    internal val tuiVideoViewMap = HashMap<String, TUIVideoView>()
    internal val videoPlaceHolderMap = HashMap<String, TUIVideoView>()
    internal val foregroundViewMap = HashMap<String, ForegroundSeatView>()
    internal val backgroundViewMap = HashMap<String, BackgroundSeatView>()

    internal var battleListenerImpl: BattleListenerImpl? = null

    internal lateinit var layoutMultiStreamLayer: TemplateView
    internal lateinit var layoutBattleWidgetsLayerLayer: BattleWidgetsLayerView
    internal lateinit var layoutBackgroundWidgetsLayer: TemplateView
    internal lateinit var layoutMixStreamLayer: MixStreamLayerView
    internal lateinit var layoutForegroundWidgetsLayer: TemplateView

    internal var videoViewAdapter: VideoViewAdapter? = null

    init {
        // Restart watching the login state of the shared login store
        val loginStore = LoginStore.shared as LoginStoreImpl
        // The login job is shared through RoomEngineLoginManager, so the previous watcher is
        // cancelled before a new one starts. This keeps one watcher running even when several
        // views are created.
        RoomEngineLoginManager.loginJob?.cancel()
        RoomEngineLoginManager.loginJob = CoroutineScope(Dispatchers.Main)
            .launch(block = LoginStatusWatcher(RoomEngineLoginManager, loginStore))
        // Inside init, viewType names the constructor argument, because it shadows the property.
        logger.log(0, "initAttributes OID:$oid,roomId:$liveId,viewType:$viewType")
        // A PUSH_VIEW argument wins outright. Otherwise the XML attribute decides, and with no
        // attrs the property keeps its PLAY_VIEW initializer.
        if (viewType == CoreViewType.PUSH_VIEW) {
            this.viewType = CoreViewType.PUSH_VIEW
        } else {
            attrs?.let {
                val typedArray = this.context.obtainStyledAttributes(it, R.styleable.LiveCoreView, 0, 0)
                try {
                    this.viewType = typedArray.getInt(R.styleable.LiveCoreView_viewType, CoreViewType.PLAY_VIEW.ordinal).let {
                        // Only the stored value 1 selects PUSH_VIEW. Every other value, including
                        // the default ordinal 0, gives PLAY_VIEW.
                        if (it == 1) CoreViewType.PUSH_VIEW else CoreViewType.PLAY_VIEW
                    }
                } finally {
                    logger.log(0, "LiveCoreView initAttributes typedArray OID:$oid,roomId:$liveId,viewType:$viewType")
                    // Recycling in finally frees the TypedArray even if reading the attribute
                    // throws.
                    typedArray.recycle()
                }
            }
        }
        addLayoutLayers(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logger.log(0, "subscribeDataBeforeEnterRoom new OID:${oid}")
        // Cancelling first stops a repeated attach from leaving two coroutines running for the
        // same view.
        subscribeStateBeforeEnterRoomJob?.cancel()
        subscribeStateBeforeEnterRoomJob = CoroutineScope(Dispatchers.Main).launch(block = LiveViewLaunchCoroutine(this))
    }

    override fun onDetachedFromWindow() {
        logger.log(0, "unsubscribeDataBeforeEnterRoom new OID:${oid}")
        // Cancelled before super so the coroutine stops while the view is still in its attached
        // state.
        subscribeStateBeforeEnterRoomJob?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        logger.log(0, "oid:$oid, setViewSize:width${measuredWidth},height:${measuredHeight}")
        // Read after super.onMeasure, because measuredWidth and measuredHeight are only valid once
        // that call has set them.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
    }

    fun setLiveId(liveId: String) {
        this.liveId = liveId
    }

    fun setVideoViewAdapter(adapter: VideoViewAdapter?) {
        videoViewAdapter = adapter
    }

    // 主播预览功能
    fun startPreviewLiveStream(roomId: String, isMuteAudio: Boolean, callback: TUIRoomDefine.PlayCallback?) {
        val liveListManager = TUIRoomEngine.sharedInstance()
            .getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager
        // layoutMixStreamLayer is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        liveListManager.startPreloadVideoStream(roomId, isMuteAudio, layoutMixStreamLayer.getTUIVideoView(), callback)
    }

    fun stopPreviewLiveStream(roomId: String) {
        val liveListManager = TUIRoomEngine.sharedInstance()
            .getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager
        liveListManager.stopPreloadVideoStream(roomId)
    }


    inner class BattleListenerImpl : BattleListener() {
        override fun onBattleStarted(battleInfo: BattleInfo, inviter: SeatUserInfo, invitees: List<SeatUserInfo>) {
            onBattleStart(this@LiveCoreView, inviter, invitees)
        }

        /**
         * Only the waiting flag is reset here. The battle info and reason are ignored.
         */
        override fun onBattleEnded(battleInfo: BattleInfo, reason: BattleEndedReason?) {
            isBattleStartedWaitingSEI = false
        }
    }
}
