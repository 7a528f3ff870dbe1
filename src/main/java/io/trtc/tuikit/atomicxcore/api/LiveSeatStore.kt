/*
 * Declares the seat API for one live room and its factory. create(liveID) finds or makes the
 * StoreManager map for that ID and caches a LiveSeatStoreImpl in it, so later calls with the same
 * ID reuse that store. Seat and device operations report through optional completion handlers.
 * Admin camera and microphone actions reach registered LiveSeatListener objects, and seat data is
 * read from liveSeatState.
 */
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

abstract class LiveSeatStore {
    companion object {
        @JvmStatic
        fun create(liveID: String): LiveSeatStore {
            // Global stores are singletons; the others are cached per live ID
            if (LiveSeatStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.instance as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance as LiveSeatStore
            }
            // The outer key is the live ID. A fresh ConcurrentHashMap is stored only when that ID
            // has no entry yet.
            val storeMap = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The inner key is this class's qualified name, so one live ID can hold one store of
            // each type side by side. For example, calling create("a") twice builds
            // LiveSeatStoreImpl("a") once and returns it both times, while create("b") gets its
            // own map and its own instance.
            val store = storeMap.getOrPut(LiveSeatStore::class.java.name) {
                when (LiveSeatStore::class.java.name) {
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
            }
            // The cached value is cast back to the public type. The cast throws ClassCastException
            // if the entry under this key is not a LiveSeatStore.
            return store as LiveSeatStore
        }
    }

    /**
     * seatIndex is a plain Int with no bounds check at this level.
     */
    abstract fun takeSeat(
        seatIndex: Int,
        completion: CompletionHandler?
    )

    abstract fun leaveSeat(
        completion: CompletionHandler?
    )

    /**
     * Unlike unmuteMicrophone, this call takes no completion handler, so the caller gets no
     * success or failure signal from it.
     */
    abstract fun muteMicrophone()

    abstract fun unmuteMicrophone(
        completion: CompletionHandler?
    )

    /**
     * Only the open calls carry a DeviceControlPolicy. The matching close calls take just the
     * userID.
     */
    abstract fun openRemoteCamera(
        userID: String,
        policy: DeviceControlPolicy,
        completion: CompletionHandler?
    )

    abstract fun closeRemoteCamera(
        userID: String,
        completion: CompletionHandler?
    )

    abstract fun openRemoteMicrophone(
        userID: String,
        policy: DeviceControlPolicy,
        completion: CompletionHandler?
    )

    abstract fun closeRemoteMicrophone(
        userID: String,
        completion: CompletionHandler?
    )

    abstract fun kickUserOutOfSeat(
        userID: String,
        completion: CompletionHandler?
    )

    abstract fun lockSeat(
        seatIndex: Int,
        completion: CompletionHandler?
    )

    abstract fun unlockSeat(
        seatIndex: Int,
        completion: CompletionHandler?
    )

    abstract fun addLiveSeatEventListener(listener: LiveSeatListener?)

    abstract fun removeLiveSeatEventListener(listener: LiveSeatListener?)

    abstract fun moveUserToSeat(
        userID: String,
        targetIndex: Int,
        policy: MoveSeatPolicy = MoveSeatPolicy.ABORT_WHEN_OCCUPIED,
        completion: CompletionHandler?
    )

    abstract val liveSeatState: LiveSeatState

    /**
     * These are internal, per-instance mutable sets of strings. Each string is held at most once,
     * and insertion order is kept.
     */
    internal val hasAudioStreamUserList = mutableSetOf<String>()
    internal val hasVideoStreamUserList = mutableSetOf<String>()
}
