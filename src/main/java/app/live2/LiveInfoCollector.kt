/*
 * Reacts to each change of the current live. When the live list store's current live ID matches
 * this LiveCoreView's live ID, it restarts the view's room subscriptions; otherwise an emitted
 * empty live ID unbinds the view's live data. A restart cancels the previous subscription job and
 * starts camera playback for users already publishing video. It then swaps in a fresh room-engine
 * observer and battle listener and launches LiveViewLaunchTask on the main dispatcher. The job,
 * observer and listener are held on the LiveCoreView, so consecutive emissions replace them rather
 * than add more.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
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
import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.ConcurrentHashMap

class LiveInfoCollector(
    private val liveCoreView: LiveCoreView, private val liveListStore: LiveListStore
) : FlowCollector<LiveInfo> {
    override suspend fun emit(value: LiveInfo) {
        val liveInfo = value
        liveCoreView.logger.log(0,
                "onCurrentLiveInfoChanged new OID:" + liveCoreView.oid + ",liveId:" + liveCoreView.liveId)
        val oriLiveId = liveListStore.liveState.currentLive.value.liveID
        // The match uses liveListStore's current live rather than the emitted value, which is only
        // checked for an empty ID. The non-empty check keeps two empty IDs from counting as a
        // match. A non-empty emission while the current live differs does nothing.
        if (oriLiveId == liveCoreView.liveId && liveCoreView.liveId.isNotEmpty()) {
            liveCoreView.logger.log(0,
                    "subscribeDataAfterEnterRoom new OID:" + liveCoreView.oid + ",liveId:" + liveCoreView.liveId)
            // Cancelling the earlier job before the new one is launched below keeps two
            // LiveViewLaunchTask runs from collecting at the same time.
            if (liveCoreView.subscribeStateAfterEnterRoomJob != null) {
                liveCoreView.subscribeStateAfterEnterRoomJob?.cancel()
            }
            //seat state
            val seatStoreFactory = StoreManager.instance
            val seatLiveId = liveCoreView.liveId
            // Global stores are singletons; room stores are created once per live ID and store type.
            val seatStore: LiveSeatStore =
                if (LiveSeatStore::class.java.name == AudioEffectStore::class.java.name) {
                    AudioEffectStoreImpl.instance as LiveSeatStore
                } else if (LiveSeatStore::class.java.name == BaseBeautyStore::class.java.name) {
                    BeautyStoreImpl.instance as LiveSeatStore
                } else if (LiveSeatStore::class.java.name == DeviceStore::class.java.name) {
                    DeviceStoreImpl.instance as LiveSeatStore
                } else if (LiveSeatStore::class.java.name == LiveListStore::class.java.name) {
                    LiveListStoreImpl.instance as LiveSeatStore
                } else {
                    // The lookup is keyed first by live ID, then by the store interface's class
                    // name, so repeated emissions for the same live reuse one instance. On a
                    // ConcurrentHashMap, getOrPut may build a value twice under contention but
                    // keeps only one.
                    val roomStores = seatStoreFactory.stores.getOrPut(seatLiveId) { ConcurrentHashMap<String, Any>() }
                    roomStores.getOrPut(LiveSeatStore::class.java.name) {
                        // With LiveSeatStore as the type, this selects the LiveSeatStoreImpl
                        // branch; the exception covers names not listed.
                        when (LiveSeatStore::class.java.name) {
                            BarrageStore::class.java.name -> LiveBarrageStore(seatLiveId)
                            BattleStore::class.java.name -> BattleStoreImpl(seatLiveId)
                            CoGuestStore::class.java.name -> CoGuestStoreImpl(seatLiveId)
                            CoHostStore::class.java.name -> CoHostStoreImpl(seatLiveId)
                            GiftStore::class.java.name -> GiftStoreImpl(seatLiveId)
                            LikeStore::class.java.name -> LikeStoreImpl(seatLiveId)
                            LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(seatLiveId)
                            LiveSeatStore::class.java.name -> LiveSeatStoreImpl(seatLiveId)
                            else -> throw Exception("type is not supported")
                        }
                    } as LiveSeatStore
                }
            // Each user already in hasVideoStreamUserList gets updateRemoteVideoPlayback for the
            // camera stream, with the flag set to true.
            seatStore.hasVideoStreamUserList.forEach { userId ->
                updateRemoteVideoPlayback(liveCoreView, userId,
                        TUIRoomDefine.VideoStreamType.CAMERA_STREAM, true)
            }
            //battle state
            // An emission for the same live again (an info update) replaces the observer and the
            // battle listener of the last one, which are removed first so that neither piles up.
            liveCoreView.liveCoreViewImplObserver?.let { TUIRoomEngine.sharedInstance().removeObserver(it) }
            liveCoreView.liveCoreViewImplObserver = LiveCoreViewImplObserver(liveCoreView)
            // The observer is stored on liveCoreView before it is registered, so a later emission
            // can remove this exact instance from the shared engine.
            TUIRoomEngine.sharedInstance().addObserver(liveCoreView.liveCoreViewImplObserver)
            val battleStoreFactory = StoreManager.instance
            val battleLiveId = liveCoreView.liveId
            // This uses the same two-level lookup as the seat store and resolves to the
            // BattleStoreImpl cached for this live ID.
            val battleStore: BattleStore =
                if (BattleStore::class.java.name == AudioEffectStore::class.java.name) {
                    AudioEffectStoreImpl.instance as BattleStore
                } else if (BattleStore::class.java.name == BaseBeautyStore::class.java.name) {
                    BeautyStoreImpl.instance as BattleStore
                } else if (BattleStore::class.java.name == DeviceStore::class.java.name) {
                    DeviceStoreImpl.instance as BattleStore
                } else if (BattleStore::class.java.name == LiveListStore::class.java.name) {
                    LiveListStoreImpl.instance as BattleStore
                } else {
                    val roomStores = battleStoreFactory.stores.getOrPut(battleLiveId) { ConcurrentHashMap<String, Any>() }
                    roomStores.getOrPut(BattleStore::class.java.name) {
                        when (BattleStore::class.java.name) {
                            BarrageStore::class.java.name -> LiveBarrageStore(battleLiveId)
                            BattleStore::class.java.name -> BattleStoreImpl(battleLiveId)
                            CoGuestStore::class.java.name -> CoGuestStoreImpl(battleLiveId)
                            CoHostStore::class.java.name -> CoHostStoreImpl(battleLiveId)
                            GiftStore::class.java.name -> GiftStoreImpl(battleLiveId)
                            LikeStore::class.java.name -> LikeStoreImpl(battleLiveId)
                            LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(battleLiveId)
                            LiveSeatStore::class.java.name -> LiveSeatStoreImpl(battleLiveId)
                            else -> throw Exception("type is not supported")
                        }
                    } as BattleStore
                }
            liveCoreView.battleListenerImpl?.let { battleStore.removeBattleListener(it) }
            // BattleListenerImpl is an inner class of LiveCoreView, so each instance is bound to
            // this view.
            val battleListenerImpl = liveCoreView.BattleListenerImpl()
            liveCoreView.battleListenerImpl = battleListenerImpl
            battleStore.addBattleListener(battleListenerImpl)
            // The task receives this coroutine's scope, so its work belongs to the stored Job,
            // which is what the next matching emission cancels.
            liveCoreView.subscribeStateAfterEnterRoomJob = CoroutineScope(Dispatchers.Main).launch {
                LiveViewLaunchTask(this, liveCoreView).run()
            }
        } else if (liveInfo.liveID.isEmpty()) {
            unbindLiveData(liveCoreView)
        }
    }
}
