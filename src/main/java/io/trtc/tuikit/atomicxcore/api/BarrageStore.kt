/*
 * Live comment API of one live; create takes that live's store map from StoreManager and keeps a
 * LiveBarrageStore under this class's name.
 */
package io.trtc.tuikit.atomicxcore.api

import app.live2.LiveBarrageStore
import app.live2.StoreManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Live comments of one live. create caches one store per live ID.
 */
abstract class BarrageStore {
    companion object {
        @JvmStatic
        fun create(liveID: String): BarrageStore {
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            // The map here is a LiveStores, so a newly added store is bound to its live at once if
            // that live is entered.
            return stores.getOrPut(BarrageStore::class.java.name) { LiveBarrageStore(liveID) } as BarrageStore
        }
    }

    abstract fun getBarrageState(): BarrageState
    abstract fun sendTextMessage(textContent: String?, extensionInfo: Map<String, String>?, completion: CompletionHandler?)
    abstract fun sendCustomMessage(businessId: String?, data: String?, completion: CompletionHandler?)
    abstract fun appendLocalTip(message: Barrage)
}
