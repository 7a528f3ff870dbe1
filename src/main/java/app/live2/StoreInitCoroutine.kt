/*
 * Starts background syncing of live-room state for the given owner. It resolves the live list
 * store and the device store, then launches coroutines on the supplied scope. Each store is looked
 * up by its type's class name, either as a singleton instance or as an entry created once and
 * cached in StoreManager's nested map. The list store feeds one refresher, while the device store
 * is shared by five jobs covering camera, microphone and general device state. The jobs run
 * concurrently, and invoke returns once they are launched, without waiting for them.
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

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements a suspend function type that takes a CoroutineScope, so it can be passed where a
 * suspending scope block is expected. The owner is shared by every launched job.
 */
class StoreInitCoroutine(private val owner: LiveRoomStateSync) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        run {
            // Resolve the shared store instance registered for this store type
            val storeFactory = StoreManager.instance
            // The when compares class names as strings; for LiveListStore the fourth branch
            // matches and returns LiveListStoreImpl.instance cast to the interface.
            val store =
                when (LiveListStore::class.java.name) {
                    AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as LiveListStore
                    BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as LiveListStore
                    DeviceStore::class.java.name -> DeviceStoreImpl.instance as LiveListStore
                    LiveListStore::class.java.name -> LiveListStoreImpl.instance as LiveListStore
                    else -> {
                        // getOrPut creates the inner map once and reuses it afterwards, and the
                        // outer getOrPut caches one store per type name, so repeated calls return
                        // the same instance.
                        val typedStores = storeFactory.stores.getOrPut("") { ConcurrentHashMap() }
                        typedStores.getOrPut(LiveListStore::class.java.name) {
                            when (LiveListStore::class.java.name) {
                                BarrageStore::class.java.name -> LiveBarrageStore("")
                                BattleStore::class.java.name -> BattleStoreImpl("")
                                CoGuestStore::class.java.name -> CoGuestStoreImpl("")
                                CoHostStore::class.java.name -> CoHostStoreImpl("")
                                GiftStore::class.java.name -> GiftStoreImpl("")
                                LikeStore::class.java.name -> LikeStoreImpl("")
                                LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl("")
                                LiveSeatStore::class.java.name -> LiveSeatStoreImpl("")
                                else -> throw Exception("type is not supported")
                            }
                        } as LiveListStore
                    }
                }
            // The refresher receives the launched coroutine's own scope, so any work it starts
            // runs as a child of this job.
            scope.launch { LiveListRefresher(owner, store).refresh(this) }
        }
        run {
            // Resolve the shared store instance registered for this store type
            val storeFactory = StoreManager.instance
            // The same lookup for DeviceStore matches the third branch and resolves to
            // DeviceStoreImpl.instance.
            val store =
                when (DeviceStore::class.java.name) {
                    AudioEffectStore::class.java.name -> AudioEffectStoreImpl.instance as DeviceStore
                    BaseBeautyStore::class.java.name -> BeautyStoreImpl.instance as DeviceStore
                    DeviceStore::class.java.name -> DeviceStoreImpl.instance as DeviceStore
                    LiveListStore::class.java.name -> LiveListStoreImpl.instance as DeviceStore
                    else -> {
                        val typedStores = storeFactory.stores.getOrPut("") { ConcurrentHashMap() }
                        typedStores.getOrPut(DeviceStore::class.java.name) {
                            when (DeviceStore::class.java.name) {
                                BarrageStore::class.java.name -> LiveBarrageStore("")
                                BattleStore::class.java.name -> BattleStoreImpl("")
                                CoGuestStore::class.java.name -> CoGuestStoreImpl("")
                                CoHostStore::class.java.name -> CoHostStoreImpl("")
                                GiftStore::class.java.name -> GiftStoreImpl("")
                                LikeStore::class.java.name -> LikeStoreImpl("")
                                LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl("")
                                LiveSeatStore::class.java.name -> LiveSeatStoreImpl("")
                                else -> throw Exception("type is not supported")
                            }
                        } as DeviceStore
                    }
                }
            // Each device job runs in its own coroutine on the same DeviceStore, so one
            // long-running collector does not hold up the others.
            scope.launch { CameraStatusSyncTask(owner, store).run() }
            scope.launch { MicrophoneStatusSyncTask(owner, store).run() }
            // Here the block is a separate function object passed by name as the launch block
            // instead of an inline lambda.
            scope.launch(block = CollectCameraStatusUpdatesLambda(owner, store))
            scope.launch { owner.syncDeviceStore(store) }
            scope.launch { DeviceStateSyncJob(owner, store).run() }
        }
    }
}
