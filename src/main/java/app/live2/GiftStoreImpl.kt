/*
 * Gift store bound to one live ID that fetches the usable gift list, sends gifts, sets the display
 * language and keeps weakly held gift listeners. Everything goes through the gift extension of the
 * shared engine instance. The list fetch hands this store to GiftListCallback together with the
 * handler. Gift state is exposed as giftState, built from giftsFlow. The gift message observer is
 * attached in onLiveEntered and detached in onLiveExited, so it is registered only between
 * entering and exiting a live.
 */
package app.live2

import app.live.TuikitLogger
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GiftCategory
import io.trtc.tuikit.atomicxcore.api.GiftListener
import io.trtc.tuikit.atomicxcore.api.GiftState
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONException
import org.json.JSONObject

class GiftStoreImpl(private val liveID: String) : GiftStore(), LiveInfoListener {

    private val logger = TuikitLogger("GiftStoreImpl")

    internal val giftsFlow = MutableStateFlow<List<GiftCategory>>(emptyList())
    internal val listenerRegistry = WeakListeners<GiftListener>()

    /**
     * Looked up once when the store is constructed and cast to the gift manager type.
     */
    private val giftManager: TUILiveGiftManager =
        TUIRoomEngine.sharedInstance().getExtension(TUICommonDefine.ExtensionType.LIVE_GIFT_MANAGER) as TUILiveGiftManager

    /**
     * Created once from giftsFlow at construction and exposed as the store's read side.
     */
    override val giftState: GiftState = GiftState(giftsFlow)

    override fun refreshUsableGifts(handler: CompletionHandler?) {
        giftManager.getGiftList(liveID, GiftListCallback(giftStore = this, handler = handler))
    }

    override fun addGiftListener(listener: GiftListener) {
        listenerRegistry.register(listener)
    }

    override fun removeGiftListener(listener: GiftListener) {
        listenerRegistry.unregister(listener)
    }

    /**
     * A single observer instance per store, so the object added on entering is the same one
     * removed on exit.
     */
    private val observer = GiftMessageObserver(giftStore = this)

    override fun sendGift(giftID: String, giftCount: Int, handler: CompletionHandler?) {
        // The engine's outcome reaches the handler through RoomActionAdapter.
        giftManager.sendGift(liveID, giftID, giftCount, RoomActionAdapter(handler))
    }

    override fun setLanguage(language: String) {
        logger.log(0, "setCurrentLanguage:$language")
        try {
            // Builds {"api":"setCurrentLanguage","params":{"language":language}} for the engine's
            // experimental API, passing no callback, so only a JSON building failure is seen and
            // logged.
            val params = JSONObject().apply {
                put("language", language)
            }
            val jsonParams = JSONObject().apply {
                put("api", "setCurrentLanguage")
                put("params", params)
            }
            TUIRoomEngine.sharedInstance().callExperimentalAPI(jsonParams.toString(), null)
        } catch (e: JSONException) {
            logger.log(2, "setCurrentLanguage failed:${e.localizedMessage}")
        }
    }

    /**
     * Live info updates need no handling in this store.
     */
    override fun onLiveInfo(liveInfo: LiveInfo) {
    }

    /**
     * Drops entries matched by WeakReferenceClearedPredicate, then detaches the gift observer.
     */
    override fun onLiveExited(liveID: String) {
        listenerRegistry.listeners.removeAll(WeakReferenceClearedPredicate)
        giftManager.removeObserver(observer)
    }

    /**
     * Starts gift message observation for the live that was entered.
     */
    override fun onLiveEntered(liveID: String) {
        giftManager.addObserver(observer)
    }
}
