/*
 * Declares the co-host store API and a create factory that hands back one shared store per liveID.
 * create compares the class name with the global store types, then consults StoreManager's
 * per-room map. On a miss it builds the implementation matched by name and publishes it with
 * putIfAbsent, so racing callers all get the store that was put first. Callers then drive
 * host-to-host connections through request, cancel, accept, reject and exit, and observe
 * coHostState or CoHostListener callbacks.
 */
package io.trtc.tuikit.atomicxcore.api

import java.util.concurrent.ConcurrentHashMap
import app.live2.AudioEffectStoreImpl
import app.live2.BattleStoreImpl
import app.live2.BeautyStoreImpl
import app.live2.CoGuestStoreImpl
import app.live2.CoHostStoreImpl
import app.live2.DeviceStoreImpl
import app.live2.GiftStoreImpl
import app.live2.LikeStoreImpl
import app.live2.LiveAudienceStoreImpl
import app.live2.LiveBarrageStore
import app.live2.LiveListStoreImpl
import app.live2.LiveSeatStoreImpl
import app.live2.StoreManager

abstract class CoHostStore {
    companion object {
        @JvmStatic
        fun create(liveID: String): CoHostStore {
            // Global stores are singletons shared by every live room
            if (CoHostStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.instance as CoHostStore
            }
            if (CoHostStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as CoHostStore
            }
            if (CoHostStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as CoHostStore
            }
            if (CoHostStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as CoHostStore
            }
            // Room stores are cached per liveID and store type
            val roomStores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The key is the fully qualified class name, so a CoGuestStore and a CoHostStore for
            // the same liveID sit in separate slots of one room map.
            val key = CoHostStore::class.java.name
            var cached = roomStores[key]
            if (cached == null) {
                // The match is on CoHostStore's own name, so for example create("room1") on a miss
                // builds CoHostStoreImpl("room1"). Names without a branch throw, and nothing is
                // cached.
                cached = when (CoHostStore::class.java.name) {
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
                // Caching happens after construction, so a failed constructor stores nothing.
                // A store that another caller put first wins, so every caller gets the same one.
                cached = roomStores.putIfAbsent(key, cached) ?: cached
            }
            // A non-CoHostStore object cached under this key would make this cast throw
            // ClassCastException.
            return cached as CoHostStore
        }
    }

    abstract val coHostState: CoHostState

    /**
     * This is the sending side of a connection request. cancelHostConnection takes the same target
     * liveID, while accept and reject take the requester's liveID as fromHostLiveID.
     */
    abstract fun requestHostConnection(
        targetHostLiveID: String,
        layoutTemplate: CoHostLayoutTemplate,
        timeout: Int,
        extraInfo: String,
        completion: CompletionHandler?
    )
    abstract fun cancelHostConnection(toHostLiveID: String, completion: CompletionHandler?)
    abstract fun acceptHostConnection(fromHostLiveID: String, completion: CompletionHandler?)
    abstract fun rejectHostConnection(fromHostLiveID: String, completion: CompletionHandler?)
    abstract fun exitHostConnection(completion: CompletionHandler?)
    /**
     * Registered listeners receive the CoHostListener callbacks, and each event method there does
     * nothing unless overridden.
     */
    abstract fun addCoHostListener(listener: CoHostListener)
    abstract fun removeCoHostListener(listener: CoHostListener)
}
