/*
 * Turns script calls into audience and barrage store calls for one live, and lets script listeners
 * follow gift, like and audience events. Each call looks up the live's store by liveID. Each
 * listener kind goes through its own StoreListeners, which puts one T*Listener on a live's store
 * and keeps it alive there.
 */
package uts.sdk.modules.tuikitAtomicX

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
    // userID and isDisable pass through unchanged; the outcome reaches the options' success or
    // fail through DisableSendMessageCallback.
    LiveAudienceStore.create(options.liveID).disableSendMessage(options.userID, options.isDisable, DisableSendMessageCallback(options))
}

fun appendLocalTip(options: AppendLocalTipOptions) {
    // No callback is passed, so the script hears nothing back. The message is converted by
    // toBarrage first, so a null userName or avatarURL becomes an empty string.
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

private val giftListeners = StoreListeners(giftListenerMap, { GiftStore.create(it) },
    { TGiftListener(createGiftEventDispatcher()) }, GiftStore::addGiftListener, GiftStore::removeGiftListener)

private val likeListeners = StoreListeners(likeListenerMap, { LikeStore.create(it) },
    { TLikeListener(createLikeEventDispatcher()) }, LikeStore::addLikeListener, LikeStore::removeLikeListener)

private val audienceListeners = StoreListeners(audienceListenerMap, { LiveAudienceStore.create(it) },
    { TLiveAudienceListener(createAudienceEventDispatcher()) },
    LiveAudienceStore::addLiveAudienceListener, LiveAudienceStore::removeLiveAudienceListener)

/**
 * The first add for a live's store puts a TGiftListener on it. Later adds for the same store only
 * append to the map.
 */
fun addGiftListener(liveID: String, eventName: String, listener: ILiveListener) = giftListeners.add(liveID, eventName, listener)

fun removeGiftListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    giftListeners.remove(liveID, eventName, listener)

fun addLikeListener(liveID: String, eventName: String, listener: ILiveListener) = likeListeners.add(liveID, eventName, listener)

/**
 * A null listener drops all of the event's listeners. When likeListenerMap empties, the like
 * listener leaves every live's store.
 */
fun removeLikeListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    likeListeners.remove(liveID, eventName, listener)

fun addAudienceListener(liveID: String, eventName: String, listener: ILiveListener) =
    audienceListeners.add(liveID, eventName, listener)

/**
 * As with gifts and likes, the audience listener stays on all stores until audienceListenerMap is
 * empty.
 */
fun removeAudienceListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    audienceListeners.remove(liveID, eventName, listener)
