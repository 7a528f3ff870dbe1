/*
 * Declares the abstract live-list API and its static accessor, shared(), which returns the single
 * LiveListStoreImpl instance. None of the operations return a value. Results come back through an
 * optional completion handler, through the liveState holder, or through listeners registered with
 * addLiveListListener.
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

abstract class LiveListStore {
    companion object {
        /**
         * Java callers use it as LiveListStore.shared(). Each test compares fully qualified class
         * names, so only an exact class match counts, never a subtype.
         */
        @JvmStatic
        fun shared(): LiveListStore {
            // Global stores are singletons; the others are cached per live ID
            if (LiveListStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.instance as LiveListStore
            }
            if (LiveListStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BeautyStoreImpl.instance as LiveListStore
            }
            if (LiveListStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.instance as LiveListStore
            }
            // Both sides name this class, so this test holds and shared() returns
            // LiveListStoreImpl.instance without a cast. The three tests above compare against
            // other classes and do not match.
            if (LiveListStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.instance
            }
            val storeMap = StoreManager.instance.stores.getOrPut("") { ConcurrentHashMap() }
            val store = storeMap.getOrPut(LiveListStore::class.java.name) {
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
            }
            return store as LiveListStore
        }
    }

    /**
     * completion is nullable here and in every other operation, so a caller can invoke any of them
     * without supplying a callback.
     */
    abstract fun createLive(liveInfo: LiveInfo, completion: LiveInfoCompletionHandler?)



    abstract fun endLive(completion: StopLiveCompletionHandler?)


    abstract fun joinLive(liveID: String?, completion: LiveInfoCompletionHandler?)


    abstract fun leaveLive(completion: CompletionHandler?)


    /**
     * cursor may be null and count is a plain Int. Neither is range-checked at this level, so
     * implementations decide what null, zero or negative values mean.
     */
    abstract fun fetchLiveList(cursor: String?, count: Int, completion: CompletionHandler?)

    abstract fun updateLiveMetaData(metaData: HashMap<String, String>, completion: CompletionHandler?)


    /**
     * The flag list is passed together with the full LiveInfo object, so an implementation
     * receives both the new values and the flags.
     */
    abstract fun updateLiveInfo(
        liveInfo: LiveInfo,
        modifyFlagList: List<LiveInfo.ModifyFlag>,
        completion: CompletionHandler?
    )


    abstract fun queryMetaData(keys: List<String>, completion: MetaDataCompletionHandler?)

    /**
     * Both add and remove accept a null listener, and this level passes null on to the
     * implementation unchanged.
     */
    abstract fun addLiveListListener(listener: LiveListListener?)

    abstract fun removeLiveListListener(listener: LiveListListener?)

    abstract fun reset()

    abstract val liveState: LiveListState

}
