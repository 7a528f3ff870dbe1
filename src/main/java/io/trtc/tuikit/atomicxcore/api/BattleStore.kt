package io.trtc.tuikit.atomicxcore.api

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
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages live streaming PK battle operations and state.
 *
 * BattleStore provides battle management functionality including initiating,
 * accepting, rejecting, and managing PK battles between anchors.
 *
 * ## Features
 *
 * - Battle Request: Initiate PK battle with other anchors
 * - Battle Response: Accept or reject battle invitations
 * - Battle State: View real-time battle score and status
 * - Battle Participants: Query battle team members
 */
abstract class BattleStore {

    /**
     * Get the reactive state for this store.
     */
    abstract val battleState: BattleState

    /**
     * Add battle event listener.
     *
     * @param listener Battle event listener
     */
    abstract fun addBattleListener(listener: BattleListener)

    /**
     * Remove battle event listener.
     *
     * @param listener Battle event listener to remove
     */
    abstract fun removeBattleListener(listener: BattleListener)

    /**
     * Initiate a PK battle with other hosts.
     *
     * @param config Battle configuration
     * @param userIDList Competitor host IDs
     * @param timeout Response timeout
     * @param completion Callback with battle info or error
     */
    abstract fun requestBattle(
        config: BattleConfig,
        userIDList: List<String>,
        timeout: Int,
        completion: BattleRequestCallback
    )

    /**
     * Cancel a battle invitation.
     *
     * @param battleID Battle ID to cancel
     * @param userIDList Competitor host IDs that received the invitation
     * @param completion Callback for success or error
     */
    abstract fun cancelBattleRequest(
        battleID: String,
        userIDList: List<String>,
        completion: CompletionHandler?
    )

    /**
     * Accept a battle invitation.
     *
     * @param battleID Battle ID to accept
     * @param completion Callback for success or error
     */
    abstract fun acceptBattle(battleID: String, completion: CompletionHandler?)

    /**
     * Reject a battle invitation.
     *
     * @param battleID Battle ID to reject
     * @param completion Callback for success or error
     */
    abstract fun rejectBattle(battleID: String, completion: CompletionHandler?)

    /**
     * Exit current battle.
     *
     * @param battleID Battle ID to exit
     * @param completion Callback for success or error
     */
    abstract fun exitBattle(battleID: String, completion: CompletionHandler?)

    /**
     * Repeated create calls with one live ID return the same cached instance, so every caller
     * shares its state and listeners.
     */
    companion object {
        /**
         * Get or create a BattleStore instance for the specified live stream.
         *
         * @param liveID Live stream ID
         * @return BattleStore instance
         */
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): BattleStore {
            // Global stores are shared singletons, not bound to a live stream
            if (BattleStore::class.java.name == AudioEffectStore::class.java.name) {
                // These singletons ignore liveID and are never put in the per-live cache.
                return AudioEffectStoreImpl.instance as BattleStore
            }
            if (BattleStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as BattleStore
            }
            if (BattleStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as BattleStore
            }
            if (BattleStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as BattleStore
            }
            // Per-live stores are cached by live ID and store class name
            // A per-live map is created on first use of a live ID and is never removed by this
            // method.
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The class name is both the cache key and the type selector, so each live ID holds at
            // most one store of each type.
            val key = BattleStore::class.java.name
            // The factory block runs only when the key is absent. If it throws, nothing is cached
            // and a later call tries again.
            return stores.getOrPut(key) {
                // An unlisted class name throws; @Throws makes Java callers treat it as a checked
                // exception.
                when (BattleStore::class.java.name) {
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
            } as BattleStore
        }
    }
}
