package io.trtc.tuikit.atomicxcore.api

import app.live2.LiveSummaryStoreImpl
import app.live2.StoreManager
import java.util.concurrent.ConcurrentHashMap

abstract class LiveSummaryStore {

    abstract val liveSummaryState: LiveSummaryState

    companion object {
        @JvmStatic
        fun create(liveID: String): LiveSummaryStore {
            // Cached per live ID like the other per-live stores; it stays cached after the live ends.
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            return stores.getOrPut(LiveSummaryStore::class.java.name) { LiveSummaryStoreImpl(liveID) } as LiveSummaryStore
        }
    }
}
