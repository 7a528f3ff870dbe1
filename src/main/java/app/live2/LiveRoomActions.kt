/*
 * Binds a deprecated core view to a live room, starts its state observation and then creates or
 * joins the live through a LiveListStore. Both functions first set the view's liveId, copy it into
 * the state provider and launch observeStores on the main dispatcher. They then resolve the store,
 * log the id and hand the engine callback to the store through an adapter that also holds the
 * view. The store comes from the StoreManager's per-room map or from a shared singleton.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated
import app.live.LiveInfoMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Declares Exception because resolving a store whose type has no matching branch throws.
 */
@Throws(Exception::class)
fun createLive(
    coreDeprecated: LiveCoreViewDeprecated,
    liveInfo: TUILiveListManager.LiveInfo,
    callback: TUILiveListManager.LiveInfoCallback?,
) {
    coreDeprecated.liveId = liveInfo.roomId
    val stateProvider = coreDeprecated.coreStateProvider
    // The id is read back once into a local, so the launched coroutine observes exactly the id
    // bound here.
    val boundLiveId = coreDeprecated.liveId
    stateProvider.liveId = boundLiveId
    // Assigning job replaces the provider's reference to whatever job was stored before.
    stateProvider.job = CoroutineScope(Dispatchers.Main).launch {
        stateProvider.observeStores(boundLiveId)
    }
    val stores = StoreManager.instance
    val liveId = coreDeprecated.liveId
    // Shared stores are singletons; all other stores exist once per live room
    val liveListStore: LiveListStore = when (LiveListStore::class.java.name) {
        AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as LiveListStore
        BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as LiveListStore
        DeviceStore::class.java.name -> DeviceStoreImpl.instance as LiveListStore
        LiveListStore::class.java.name -> LiveListStoreImpl.instance as LiveListStore
        else -> {
            // The per-room map is created on first use for this liveId and then reused by later
            // lookups for the same room.
            val liveStores = stores.stores.getOrPut(liveId) { ConcurrentHashMap() }
            val key = LiveListStore::class.java.name
            // Keyed by interface class name, so each room holds at most one store of each type.
            liveStores.getOrPut(key) {
                when (LiveListStore::class.java.name) {
                    BarrageStore::class.java.name -> LiveBarrageStore(liveId)
                    BattleStore::class.java.name -> BattleStoreImpl(liveId)
                    CoGuestStore::class.java.name -> CoGuestStoreImpl(liveId)
                    CoHostStore::class.java.name -> CoHostStoreImpl(liveId)
                    GiftStore::class.java.name -> GiftStoreImpl(liveId)
                    LikeStore::class.java.name -> LikeStoreImpl(liveId)
                    LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveId)
                    LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveId)
                    else -> throw Exception("type is not supported")
                }
            } as LiveListStore
        }
    }
    coreDeprecated.callbackHandler.log(coreDeprecated.liveId)
    // The engine LiveInfo is mapped to the API type, and the engine callback is wrapped together
    // with the view so the result can reach both.
    liveListStore.createLive(LiveInfoMapper.toLiveInfo(liveInfo), LiveInfoFetchHandler(coreDeprecated, callback))
}

/**
 * Performs the same binding and store lookup as createLive, but calls joinLive with a
 * LiveInfoHandlerAdapter instead of creating the live.
 */
@Throws(Exception::class)
fun joinLive(
    coreView: LiveCoreViewDeprecated,
    liveId: String,
    callback: TUILiveListManager.LiveInfoCallback?,
) {
    coreView.liveId = liveId
    val stateProvider = coreView.coreStateProvider
    val boundLiveId = coreView.liveId
    stateProvider.liveId = boundLiveId
    stateProvider.job = CoroutineScope(Dispatchers.Main).launch {
        stateProvider.observeStores(boundLiveId)
    }
    val liveRoomStores: StoreManager = StoreManager.instance
    val storeLiveId = coreView.liveId
    // Shared stores are singletons; all other stores exist once per live room
    val liveListStore: LiveListStore = when (LiveListStore::class.java.name) {
        AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as LiveListStore
        BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as LiveListStore
        DeviceStore::class.java.name -> DeviceStoreImpl.instance as LiveListStore
        LiveListStore::class.java.name -> LiveListStoreImpl.instance as LiveListStore
        else -> {
            val liveStores = liveRoomStores.stores.getOrPut(storeLiveId) { ConcurrentHashMap() }
            val key = LiveListStore::class.java.name
            liveStores.getOrPut(key) {
                when (LiveListStore::class.java.name) {
                    BarrageStore::class.java.name -> LiveBarrageStore(storeLiveId)
                    BattleStore::class.java.name -> BattleStoreImpl(storeLiveId)
                    CoGuestStore::class.java.name -> CoGuestStoreImpl(storeLiveId)
                    CoHostStore::class.java.name -> CoHostStoreImpl(storeLiveId)
                    GiftStore::class.java.name -> GiftStoreImpl(storeLiveId)
                    LikeStore::class.java.name -> LikeStoreImpl(storeLiveId)
                    LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(storeLiveId)
                    LiveSeatStore::class.java.name -> LiveSeatStoreImpl(storeLiveId)
                    else -> throw Exception("type is not supported")
                }
            } as LiveListStore
        }
    }
    coreView.callbackHandler.log(coreView.liveId)
    // The liveId parameter passed here is the same value assigned to the view at the start of the
    // function.
    liveListStore.joinLive(liveId, LiveInfoHandlerAdapter(coreView, callback))
}
