package io.trtc.tuikit.atomicxcore.api

import app.live2.GiftStoreImpl
import app.live2.StoreManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Gifts of one live: the usable gift list, sending, and received gifts. create caches one store
 * per live ID.
 */
abstract class GiftStore {
    companion object {
        @JvmStatic
        fun create(liveID: String): GiftStore {
            val stores = StoreManager.instance.stores.getOrPut(liveID) { ConcurrentHashMap() }
            return stores.getOrPut(GiftStore::class.java.name) { GiftStoreImpl(liveID) } as GiftStore
        }
    }

    abstract val giftState: GiftState
    abstract fun refreshUsableGifts(completion: CompletionHandler?)
    abstract fun sendGift(giftID: String, giftCount: Int, completion: CompletionHandler?)
    abstract fun setLanguage(language: String)
    abstract fun addGiftListener(listener: GiftListener)
    abstract fun removeGiftListener(listener: GiftListener)
}
