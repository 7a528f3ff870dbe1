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
 * Audience list management store.
 *
 * Provides APIs for managing the audience list, including fetching,
 * kicking users, and managing administrators.
 * See [LiveAudienceState] for available state data.
 *
 * @see LiveAudienceState
 */
abstract class LiveAudienceStore {

    /**
     * Live audience state.
     *
     * Contains the current state information of audiences in the live room.
     *
     * @see LiveAudienceState
     */
    abstract val liveAudienceState: LiveAudienceState

    /**
     * Fetch the audience list.
     *
     * Fetches the current list of audiences in the live room.
     * Use [liveAudienceState] to observe the updated list.
     *
     * @param completion Callback with operation result.
     *
     * @see LiveAudienceState.audienceList
     * @see CompletionHandler
     */
    abstract fun fetchAudienceList(completion: CompletionHandler?)

    /**
     * Kick a user out of the room.
     *
     * @param userID User ID of the user to kick out.
     * @param completion Callback with operation result.
     *
     * @see CompletionHandler
     */
    abstract fun kickUserOutOfRoom(userID: String, completion: CompletionHandler?)

    /**
     * Set a user as room administrator.
     *
     * @param userID User ID of the user to set as Administrator.
     * @param completion Callback with operation result.
     *
     * @see CompletionHandler
     */
    abstract fun setAdministrator(userID: String, completion: CompletionHandler?)

    /**
     * Revoke administrator privileges from a user.
     *
     * @param userID User ID of the user to revoke Administrator privileges from.
     * @param completion Callback with operation result.
     *
     * @see CompletionHandler
     */
    abstract fun revokeAdministrator(userID: String, completion: CompletionHandler?)

    /**
     * Disable or enable user's message sending permission.
     *
     * @param userID User ID of the user to modify the message sending permission.
     * @param isDisable true to disable message sending, false to enable.
     * @param completion Callback with operation result.
     *
     * @see CompletionHandler
     */
    abstract fun disableSendMessage(userID: String, isDisable: Boolean, completion: CompletionHandler?)

    /**
     * Add live audience listener
     *
     * Register a listener to receive audience events such as
     * joining or leaving the live room.
     *
     * @param listener The listener to add.
     *
     * @see LiveAudienceListener
     */
    abstract fun addLiveAudienceListener(listener: LiveAudienceListener)

    /**
     * Remove live audience listener.
     *
     * @param listener The listener to remove.
     *
     * @see LiveAudienceListener
     */
    abstract fun removeLiveAudienceListener(listener: LiveAudienceListener)

    /**
     * Hands out one shared store per live ID and store type instead of a new object per call.
     */
    companion object {
        /**
         * Create or get a LiveAudienceStore instance for a specific live room.
         *
         * @param liveID The live room ID.
         * @return LiveAudienceStore instance.
         */
        @JvmStatic
        fun create(liveID: String): LiveAudienceStore {
            // These stores are singletons and do not depend on the live ID
            if (LiveAudienceStore::class.java.name == AudioEffectStore::class.java.name) {
                // The four singleton types return here without reading or writing the cache, so
                // liveID plays no part for them.
                return AudioEffectStoreImpl.instance as LiveAudienceStore
            }
            if (LiveAudienceStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as LiveAudienceStore
            }
            if (LiveAudienceStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as LiveAudienceStore
            }
            if (LiveAudienceStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as LiveAudienceStore
            }
            // Other stores are cached per live ID and store type
            // StoreManager's stores maps a live ID to a map from store class name to store instance.
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // Keyed by fully qualified class name; callers asking for the same live ID share one
            // LiveAudienceStore instance.
            val key = LiveAudienceStore::class.java.name
            // A null lookup means nothing has been cached yet for this type and live ID.
            var store = stores[key]
            if (store == null) {
                // Selected by class name, so LiveAudienceStore yields a LiveAudienceStoreImpl
                // bound to liveID; a name with no branch throws and caches nothing, but the per-ID
                // map from getOrPut remains.
                store = when (LiveAudienceStore::class.java.name) {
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
                // Caching here makes later create calls for this live ID return this instance
                // rather than a fresh one.
                stores[key] = store
            }
            // The value under this key was built by this method for this type, so the cast matches
            // it.
            return store as LiveAudienceStore
        }
    }
}
