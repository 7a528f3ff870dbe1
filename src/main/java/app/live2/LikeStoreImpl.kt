/*
 * Keeps the like count of one live in a state flow, sends likes through the room engine's gift
 * manager, and holds like listeners by weak reference. The gift-manager observer built from this
 * store is attached in onLiveEntered and detached in onLiveExited, so gift events reach it only
 * between those two calls.
 */
package app.live2

import app.live.ActionCallbackAdapter
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LikeListener
import io.trtc.tuikit.atomicxcore.api.LikeState
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import kotlinx.coroutines.flow.MutableStateFlow

class LikeStoreImpl(private val liveId: String) : LikeStore(),
    LiveInfoListener {
    internal val likeCount = MutableStateFlow(0L)
    internal val likeListeners = WeakListeners<LikeListener>()
    private val liveObserver = LikeMessageObserver(this)
    /**
     * The extension is fetched from the shared engine once, at construction, and the cast throws
     * if it is not a TUILiveGiftManager.
     */
    private val giftManager = TUIRoomEngine.sharedInstance().getExtension(
        TUICommonDefine.ExtensionType.LIVE_GIFT_MANAGER
    ) as TUILiveGiftManager
    override val likeState = LikeState(likeCount)

    override fun sendLike(count: Int, handler: CompletionHandler?) {
        // The result reaches handler through ActionCallbackAdapter, and the live ID is always the
        // one given at construction.
        giftManager.sendLike(liveId, count, ActionCallbackAdapter(handler))
    }

    override fun addLikeListener(listener: LikeListener) {
        likeListeners.register(listener)
    }

    override fun removeLikeListener(listener: LikeListener) {
        likeListeners.unregister(listener)
    }

    override fun onLiveInfo(liveInfo: LiveInfo) {}

    override fun onLiveExited(liveID: String) {
        // Listener entries whose listener has been collected are removed before the gift observer is
        // detached.
        likeListeners.listeners.removeAll(WeakReferenceClearedPredicate)
        giftManager.removeObserver(liveObserver)
    }

    /**
     * This attaches the same liveObserver instance that onLiveExited removes.
     */
    override fun onLiveEntered(liveID: String) {
        giftManager.addObserver(liveObserver)
    }
}
