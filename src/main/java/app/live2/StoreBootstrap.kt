/*
 * Wires a live room's stores to a state-sync target. bootstrapStores resolves each store through
 * getOrCreate and launches one child coroutine per sync task in the receiver scope, so cancelling
 * that scope stops them all. getOrCreate returns process-wide singletons for four store types. It
 * keeps the rest in StoreManager's stores map, one instance per storeKey and class name.
 */
package app.live2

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * 为直播间取得各 Store，并在当前协程作用域中启动对应的同步协程。
 */
fun CoroutineScope.bootstrapStores(
    storeKey: String,
    target: LiveRoomStateSync,
) {
    // LiveSeatStore
    val seatStore = StoreManager.instance
        .getOrCreate<LiveSeatStore>(storeKey)
    // Each task runs in its own coroutine so a suspended collector never holds up the tasks
    // launched after it.
    launch { loadSeats(target, seatStore) }

    val guestStore = StoreManager.instance
        .getOrCreate<CoGuestStore>(storeKey)
    // The three co-guest tasks share one store instance, because getOrCreate returns the cached
    // one for this storeKey.
    launch { CoGuestConnectedSyncTask(target, guestStore).run() }
    launch { collectCoGuestApplicants(target, guestStore) }
    launch { collectCoGuestInvitees(target, guestStore) }

    // CoHostStore
    val hostStore = StoreManager.instance
        .getOrCreate<CoHostStore>(storeKey)
    launch { CoHostConnectedSyncTask(target, hostStore).execute() }
    launch { CoHostInviteesSyncTask(target, hostStore).execute() }
    launch { CoHostApplicantSyncTask(target, hostStore).run() }

    // BattleStore
    val battleStore = StoreManager.instance
        .getOrCreate<BattleStore>(storeKey)
    launch { BattleInfoSyncTask(target, battleStore).run() }
    // The task object is run through its invoke operator rather than a named method.
    launch { BattleUsersSyncTask(target, battleStore)() }
}

// 全局 Store 返回单例；其余 Store 按 storeKey 缓存，每个 key 下每种类型只创建一次
private inline fun <reified T : Any> StoreManager.getOrCreate(storeKey: String): T {
    // Lookup is keyed by the requested interface's class name, so asking for an implementation
    // class falls through to the unsupported-type exception.
    val typeName = T::class.java.name
    return when (typeName) {
        AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as T
        BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as T
        DeviceStore::class.java.name -> DeviceStoreImpl.instance as T
        LiveListStore::class.java.name -> LiveListStoreImpl.instance as T
        else -> {
            val stores = stores.getOrPut(storeKey) { ConcurrentHashMap() }
            // The factory runs only when no store is cached for this type under the key, e.g. two
            // GiftStore requests for one key return the same object, while another key gets a new
            // GiftStoreImpl.
            stores.getOrPut(typeName) {
                when (typeName) {
                    BarrageStore::class.java.name -> LiveBarrageStore(storeKey)
                    BattleStore::class.java.name -> BattleStoreImpl(storeKey)
                    CoGuestStore::class.java.name -> CoGuestStoreImpl(storeKey)
                    CoHostStore::class.java.name -> CoHostStoreImpl(storeKey)
                    GiftStore::class.java.name -> GiftStoreImpl(storeKey)
                    LikeStore::class.java.name -> LikeStoreImpl(storeKey)
                    LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(storeKey)
                    LiveSeatStore::class.java.name -> LiveSeatStoreImpl(storeKey)
                    else -> throw Exception("type is not supported")
                }
            } as T
        }
    }
}
