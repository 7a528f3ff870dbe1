/*
 * Declares the co-guest store API and its create factory, which returns one shared store per
 * liveID. create first compares the class name with each global store type, then looks up
 * StoreManager's per-room map. On a miss it builds the implementation chosen by class name and
 * caches it with putIfAbsent, so concurrent callers all end up with one object. Callers then read
 * coGuestState, call the seat request methods and register guest or host listeners.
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

abstract class CoGuestStore {

    companion object {
        @JvmStatic
        fun create(liveID: String): CoGuestStore {
            // Global stores are singletons shared by every live room
            if (CoGuestStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.instance as CoGuestStore
            }
            if (CoGuestStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as CoGuestStore
            }
            if (CoGuestStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as CoGuestStore
            }
            if (CoGuestStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as CoGuestStore
            }
            // Room stores are cached per liveID and store type
            val roomStores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The fully qualified class name is the cache key, so each store type gets its own
            // slot inside a room's map.
            val key = CoGuestStore::class.java.name
            var cached = roomStores[key]
            if (cached == null) {
                // The match is on this class's own name, so the CoGuestStore branch is taken and a
                // CoGuestStoreImpl for liveID is built. A name with no branch throws before
                // anything is cached.
                cached = when (CoGuestStore::class.java.name) {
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
                // The store is put in the map only after its constructor returns, so a throwing
                // constructor leaves the slot empty.
                // A store that another caller put first wins, so every caller gets the same one.
                cached = roomStores.putIfAbsent(key, cached) ?: cached
            }
            // The cast assumes the entry under this key is a CoGuestStore; any other object stored
            // there would raise ClassCastException.
            return cached as CoGuestStore
        }
    }

    abstract val coGuestState: CoGuestState
    /**
     * applyForSeat and cancelApplication take no user ID and act for the caller, while
     * inviteToSeat, cancelInvitation and the accept or reject application methods name the other
     * user they act on.
     */
    abstract fun applyForSeat(seatIndex: Int, timeout: Int, extraInfo: String, completion: CompletionHandler?)
    abstract fun cancelApplication(completion: CompletionHandler?)
    abstract fun acceptInvitation(inviterID: String, completion: CompletionHandler?)
    abstract fun rejectInvitation(inviterID: String, completion: CompletionHandler?)
    abstract fun disconnect(completion: CompletionHandler?)
    abstract fun inviteToSeat(inviteeID: String, seatIndex: Int, timeout: Int, extraInfo: String, completion: CompletionHandler?)
    abstract fun cancelInvitation(inviteeID: String, completion: CompletionHandler?)
    abstract fun acceptApplication(userID: String, completion: CompletionHandler?)
    abstract fun rejectApplication(userID: String, completion: CompletionHandler?)
    abstract fun addGuestListener(listener: GuestListener)
    abstract fun removeGuestListener(listener: GuestListener)
    abstract fun addHostListener(listener: HostListener)
    abstract fun removeHostListener(listener: HostListener)
}
