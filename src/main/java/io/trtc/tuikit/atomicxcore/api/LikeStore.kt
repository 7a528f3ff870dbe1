package io.trtc.tuikit.atomicxcore.api

import app.live2.AudioEffectStoreImpl
import app.live2.LiveBarrageStore
import app.live2.BattleStoreImpl
import app.live2.BeautyStoreImpl
import app.live2.CoGuestStoreImpl
import app.live2.CoHostStoreImpl
import app.live2.DeviceStoreImpl
import app.live2.GiftStoreImpl
import app.live2.LikeStoreImpl
import app.live2.LiveAudienceStoreImpl
import app.live2.LiveListStoreImpl
import app.live2.LiveSeatStoreImpl
import app.live2.StoreManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Like operations store.
 *
 * Provides like operations and state queries for live streams.
 * See [LikeState] for available state data.
 *
 * @see LikeState
 */
abstract class LikeStore {
    /**
     * Like state.
     *
     * Contains the state information of likes.
     *
     * @see LikeState
     */
    abstract val likeState: LikeState

    /**
     * Send a like.
     *
     * @param count Number of likes to send (default: 1).
     * @param completion Callback with operation result.
     *
     * @see CompletionHandler
     */
    abstract fun sendLike(count: Int = 1, completion: CompletionHandler?)

    /**
     * Add like listener
     *
     * Register a listener to receive like events such as
     * receiving like messages.
     *
     * @param listener The listener to add.
     *
     * @see LikeListener
     */
    abstract fun addLikeListener(listener: LikeListener)

    /**
     * Remove like listener.
     *
     * @param listener The listener to remove.
     *
     * @see LikeListener
     */
    abstract fun removeLikeListener(listener: LikeListener)

    companion object {
        /**
         * Create or get a LikeStore instance for a specific live room.
         *
         * @param liveID The live room ID.
         * @return LikeStore instance.
         */
        @JvmStatic
        fun create(liveID: String): LikeStore {
            // These stores are singletons and do not depend on the live ID
            if (LikeStore::class.java.name == AudioEffectStore::class.java.name) {
                // Singleton types return before the cache is touched, so they never get a per-ID
                // entry.
                return AudioEffectStoreImpl.instance as LikeStore
            }
            if (LikeStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as LikeStore
            }
            if (LikeStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as LikeStore
            }
            if (LikeStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as LikeStore
            }
            // Other stores are cached per live ID and store type
            // StoreManager's stores is keyed first by live ID, then by store class name.
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The fully qualified class name is the cache key, so each live ID holds at most one
            // LikeStore.
            val key = LikeStore::class.java.name
            var store = stores[key]
            // Built only on a miss; later calls with the same live ID get this same instance, and
            // a different live ID gets its own.
            if (store == null) {
                // An unmatched name throws before anything is cached, though the empty per-ID map
                // from getOrPut stays behind.
                store = when (LikeStore::class.java.name) {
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
                stores[key] = store
            }
            // The value under this key was built by this method for this live ID, so the cast
            // matches it.
            return store as LikeStore
        }
    }
}
