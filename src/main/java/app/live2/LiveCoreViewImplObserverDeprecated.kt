/*
 * Keeps weakly held connection and battle observers for a deprecated live view, and bridges engine
 * and co-guest events to them through four adapter objects that each hold this instance. attach
 * registers the adapters with the shared room engine, its connection and battle managers, and the
 * live room's co-guest store. detach removes those same adapters from the same places, so both
 * calls should get the same liveID. The forEach helpers deliver events to observers that are still
 * alive and prune the rest.
 */
package app.live2

import app.live.TuikitLogger
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import io.trtc.tuikit.atomicxcore.api.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LiveCoreViewImplObserverDeprecated {

    val logger = TuikitLogger("LiveCoreViewImplObserverDeprecated")
    /**
     * Taken once from this object's identity hash at construction.
     */
    val instanceId = hashCode()
    var viewRef: WeakReference<LiveCoreViewDeprecated?> = WeakReference(null)

    /**
     * Weak references mean registering here does not keep an observer alive. Cleared references
     * are pruned only when the forEach functions run.
     */
    val observers = CopyOnWriteArrayList<WeakReference<LiveCoreViewDefine.ConnectionObserver>>()
    /**
     * Held and pruned the same way, by forEachBattleObserver.
     */
    val battleStoreObservers = CopyOnWriteArrayList<WeakReference<LiveCoreViewDefine.BattleObserver>>()

    /**
     * The adapters are built once per instance, so detach passes the very objects that attach
     * registered and the removes can match them.
     */
    internal val guestListener = GuestApplicationListener(this)
    internal val roomListener = ConnectionRequestObserver(this)
    val connectionListener = ConnectionEventBridge(this)
    val battleStoreAdapter = BattleObserverAdapter(this)

    /**
     * The action only ever receives live observers, despite its nullable parameter; cleared
     * references are collected during the pass and removed afterward. The list iterates over a
     * snapshot, so an observer added by an action is first called on the next pass.
     */
    fun forEachConnectionObserver(action: (LiveCoreViewDefine.ConnectionObserver?) -> Unit) {
        val deadList = mutableListOf<WeakReference<LiveCoreViewDefine.ConnectionObserver>>()
        observers.forEach { ref ->
            ref.get()?.let(action::invoke)
                ?: deadList.add(ref)
        }
        observers.removeAll(deadList)
    }

    fun forEachBattleObserver(action: (LiveCoreViewDefine.BattleObserver?) -> Unit) {
        val deadList = mutableListOf<WeakReference<LiveCoreViewDefine.BattleObserver>>()
        battleStoreObservers.forEach { ref ->
            ref.get()?.let(action::invoke)
                ?: deadList.add(ref)
        }
        battleStoreObservers.removeAll(deadList)
    }

    /**
     * Declared to throw because the store lookup can reject unknown types; the type asked for here
     * is CoGuestStore, so none of the four singleton checks match and the when picks
     * CoGuestStoreImpl.
     */
    @Throws(Exception::class)
    fun attach(liveID: String) {
        // The engine observers are added before the store is resolved, so if the lookup throws
        // they stay registered.
        val engine = TUIRoomEngineImpl.sharedInstance()
        engine.addObserver(roomListener)
        engine.liveConnectionManager.addObserver(connectionListener)
        engine.liveBattleManager.addObserver(battleStoreAdapter)

        // Resolve the CoGuestStore of this live room: singletons first, otherwise the per-room store cache
        val storeFactory = StoreManager.instance
        val coGuestStore: CoGuestStore =
            if (CoGuestStore::class.java.name == AudioEffectStore::class.java.name) {
                AudioEffectStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == BaseBeautyStore::class.java.name) {
                BeautyStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == DeviceStore::class.java.name) {
                DeviceStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == LiveListStore::class.java.name) {
                LiveListStoreImpl.instance as CoGuestStore
            } else {
                // The per-room map and the CoGuestStoreImpl are created only if absent, so later
                // attach or detach calls with the same liveID reuse the cached store.
                val stores = storeFactory.stores.getOrPut(liveID) { ConcurrentHashMap() }
                stores.getOrPut(CoGuestStore::class.java.name) {
                    when (CoGuestStore::class.java.name) {
                        BarrageStore::class.java.name -> LiveBarrageStore(liveID)
                        BattleStore::class.java.name -> BattleStoreImpl(liveID)
                        CoGuestStore::class.java.name -> CoGuestStoreImpl(liveID)
                        CoHostStore::class.java.name -> CoHostStoreImpl(liveID)
                        GiftStore::class.java.name -> GiftStoreImpl(liveID)
                        LikeStore::class.java.name -> LikeStoreImpl(liveID)
                        LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveID)
                        LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveID)
                        else -> throw Exception("type is not supported")
                    }
                } as CoGuestStore
            }
        // The guest listener goes on the store for this liveID only; attaching for a second room
        // adds the same listener there too.
        coGuestStore.addGuestListener(guestListener)
    }

    /**
     * Removes the adapters in the same order that attach added them.
     */
    fun detach(liveID: String) {
        val engine = TUIRoomEngineImpl.sharedInstance()
        engine.removeObserver(roomListener)
        engine.liveConnectionManager.removeObserver(connectionListener)
        engine.liveBattleManager.removeObserver(battleStoreAdapter)

        // Resolve the CoGuestStore of this live room: singletons first, otherwise the per-room store cache
        val storeFactory = StoreManager.instance
        val coGuestStore: CoGuestStore =
            if (CoGuestStore::class.java.name == AudioEffectStore::class.java.name) {
                AudioEffectStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == BaseBeautyStore::class.java.name) {
                BeautyStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == DeviceStore::class.java.name) {
                DeviceStoreImpl.instance as CoGuestStore
            } else if (CoGuestStore::class.java.name == LiveListStore::class.java.name) {
                LiveListStoreImpl.instance as CoGuestStore
            } else {
                // This lookup also creates and caches a store when liveID was never attached, so a
                // detach on its own leaves a new CoGuestStoreImpl in the cache.
                val stores = storeFactory.stores.getOrPut(liveID) { ConcurrentHashMap() }
                stores.getOrPut(CoGuestStore::class.java.name) {
                    when (CoGuestStore::class.java.name) {
                        BarrageStore::class.java.name -> LiveBarrageStore(liveID)
                        BattleStore::class.java.name -> BattleStoreImpl(liveID)
                        CoGuestStore::class.java.name -> CoGuestStoreImpl(liveID)
                        CoHostStore::class.java.name -> CoHostStoreImpl(liveID)
                        GiftStore::class.java.name -> GiftStoreImpl(liveID)
                        LikeStore::class.java.name -> LikeStoreImpl(liveID)
                        LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveID)
                        LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveID)
                        else -> throw Exception("type is not supported")
                    }
                } as CoGuestStore
            }
        // Removes the listener only from this liveID's store, so detach must get the liveID that
        // attach used.
        coGuestStore.removeGuestListener(guestListener)
    }
}
