package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.Barrage
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.BarrageType
import io.trtc.tuikit.atomicxcore.api.GiftStore
import io.trtc.tuikit.atomicxcore.api.LikeStore
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

/**
 * The plug-in's audience, barrage, gift and like exports, each handing its options to the live's
 * store and its callback.
 */
fun fetchAudienceList(options: FetchAudienceListOptions) {
    LiveAudienceStore.create(options.liveID).fetchAudienceList(FetchAudienceListCallback(options))
}

fun disableSendMessage(options: DisableSendMessageOptions) {
    LiveAudienceStore.create(options.liveID).disableSendMessage(options.userID, options.isDisable, DisableSendMessageCallback(options))
}

fun appendLocalTip(options: AppendLocalTipOptions) {
    BarrageStore.create(options.liveID).appendLocalTip(options.message.toBarrage())
}

/**
 * messageType is a BarrageType name in any case (TEXT or CUSTOM); another name gives TEXT.
 */
private fun BarrageParam.toBarrage() = Barrage(
    liveID, LiveUserInfo(sender.userID, sender.userName ?: "", sender.avatarURL ?: ""),
    sequence.toLong(), timestampInSecond.toLong(),
    BarrageType.entries.firstOrNull { it.name.equals(messageType, ignoreCase = true) } ?: BarrageType.TEXT,
    textContent, extensionInfo, businessID, data,
)

/**
 * The script listeners of one map and the T*Listener that feeds it from each live's store. The
 * T*Listener is kept here because the stores hold their listeners weakly; it is added to a live's
 * store once (again when the live's store is a new one, after the live was left and entered), and
 * taken off every store when the map's last listener is removed.
 */
private class StoreListeners<S : Any, L : Any>(
    private val map: Map<String, UTSArray<ILiveListener>>,
    private val store: (String) -> S,
    private val listener: () -> L,
    private val add: S.(L) -> Unit,
    private val remove: S.(L) -> Unit,
) {
    private val bound = HashMap<String, Pair<S, L>>()

    fun add(liveID: String, eventName: String, l: ILiveListener) {
        map.getOrPut(eventName) { UTSArray() }.add(l)
        val s = store(liveID)
        if (bound[liveID]?.first !== s) bound[liveID] = s to listener().also { s.add(it) }
    }

    /**
     * Without a listener, every listener of the event is removed.
     */
    fun remove(eventName: String, l: ILiveListener?) {
        val listeners = map[eventName]
        if (l == null) listeners?.clear() else listeners?.remove(l)
        if (listeners?.isEmpty() == true) map.remove(eventName)
        if (map.isEmpty()) {
            bound.values.forEach { (s, it) -> s.remove(it) }
            bound.clear()
        }
    }
}

private val giftListeners = StoreListeners(giftListenerMap, { GiftStore.create(it) },
    { TGiftListener(createGiftEventDispatcher()) }, GiftStore::addGiftListener, GiftStore::removeGiftListener)

private val likeListeners = StoreListeners(likeListenerMap, { LikeStore.create(it) },
    { TLikeListener(createLikeEventDispatcher()) }, LikeStore::addLikeListener, LikeStore::removeLikeListener)

private val audienceListeners = StoreListeners(audienceListenerMap, { LiveAudienceStore.create(it) },
    { TLiveAudienceListener(createAudienceEventDispatcher()) },
    LiveAudienceStore::addLiveAudienceListener, LiveAudienceStore::removeLiveAudienceListener)

fun addGiftListener(liveID: String, eventName: String, listener: ILiveListener) = giftListeners.add(liveID, eventName, listener)

fun removeGiftListener(eventName: String, listener: ILiveListener? = null) = giftListeners.remove(eventName, listener)

fun addLikeListener(liveID: String, eventName: String, listener: ILiveListener) = likeListeners.add(liveID, eventName, listener)

fun removeLikeListener(eventName: String, listener: ILiveListener? = null) = likeListeners.remove(eventName, listener)

fun addAudienceListener(liveID: String, eventName: String, listener: ILiveListener) =
    audienceListeners.add(liveID, eventName, listener)

fun removeAudienceListener(eventName: String, listener: ILiveListener? = null) = audienceListeners.remove(eventName, listener)
