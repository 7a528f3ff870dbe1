package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.TakeSeatMode

/**
 * The plug-in's live exports, each handing its options to LiveListStore.shared() and its callback.
 */
fun createLive(options: CreateLiveOptions) {
    LiveListStore.shared().createLive(options.liveInfo.toLiveInfo(), CreateLiveCallback(options))
}

fun joinLive(options: JoinLiveOptions) {
    LiveListStore.shared().joinLive(options.liveID, JoinLiveCallback(options))
}

fun leaveLive(options: LeaveLiveOptions) {
    LiveListStore.shared().leaveLive(LeaveLiveCallback(options))
}

fun endLive(options: EndLiveOptions) {
    LiveListStore.shared().endLive(EndLiveCallback(options))
}

/**
 * Each number of modifyFlagList is the position of a LiveInfo.ModifyFlag (0 LIVE_NAME, 1 NOTICE, ...);
 * other numbers are dropped.
 */
fun updateLiveInfo(options: UpdateLiveInfoOptions) {
    val flags = options.modifyFlagList.mapNotNull { LiveInfo.ModifyFlag.entries.getOrNull(it.toInt()) }
    LiveListStore.shared().updateLiveInfo(options.liveInfo.toLiveInfo(), flags, UpdateLiveInfoCallback(options))
}

/**
 * Kept here because the store holds its listeners weakly; registered once, on the first listener.
 */
private var liveListListener: TLiveListListener? = null

fun addLiveListListener(eventName: String, listener: ILiveListener) {
    liveListListenerMap.getOrPut(eventName) { UTSArray() }.add(listener)
    if (liveListListener == null) {
        liveListListener = TLiveListListener(createLiveListEventDispatcher())
        LiveListStore.shared().addLiveListListener(liveListListener)
    }
}

/**
 * Without a listener, every listener of the event is removed; the store's listener goes with the last one.
 */
fun removeLiveListListener(eventName: String, listener: ILiveListener? = null) {
    val listeners = liveListListenerMap[eventName]
    if (listener == null) listeners?.clear() else listeners?.remove(listener)
    if (listeners?.isEmpty() == true) liveListListenerMap.remove(eventName)
    if (liveListListenerMap.isEmpty() && liveListListener != null) {
        LiveListStore.shared().removeLiveListListener(liveListListener)
        liveListListener = null
    }
}

/**
 * seatMode is a TakeSeatMode name (FREE or APPLY, an unknown name gives FREE); null fields keep
 * LiveInfo's defaults.
 */
private fun LiveInfoParam.toLiveInfo(): LiveInfo {
    val info = LiveInfo(
        liveID = liveID, isSeatEnabled = isSeatEnabled, keepOwnerOnSeat = keepOwnerOnSeat,
        maxSeatCount = maxSeatCount.toInt(), totalViewerCount = totalViewerCount.toInt(),
        seatMode = TakeSeatMode.entries.firstOrNull { it.name == seatMode } ?: TakeSeatMode.FREE,
    )
    liveName?.let { info.liveName = it }
    notice?.let { info.notice = it }
    isMessageDisable?.let { info.isMessageDisable = it }
    isPublicVisible?.let { info.isPublicVisible = it }
    seatLayoutTemplateID?.let { info.seatLayoutTemplateID = it.toInt() }
    coverURL?.let { info.coverURL = it }
    backgroundURL?.let { info.backgroundURL = it }
    categoryList?.let { list -> info.categoryList = list.map { it.toInt() } }
    activityStatus?.let { info.activityStatus = it.toInt() }
    isGiftEnabled?.let { info.isGiftEnabled = it }
    metaData?.let { info.metaData = HashMap(it) }
    return info
}
