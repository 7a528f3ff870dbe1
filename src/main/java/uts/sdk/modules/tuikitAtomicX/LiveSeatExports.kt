package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.MoveSeatPolicy
import java.util.WeakHashMap

/**
 * The plug-in's seat exports, each handing its options to the live's LiveSeatStore and its
 * callback.
 */
fun kickUserOutOfSeat(options: KickUserOutOfSeatOptions) {
    LiveSeatStore.create(options.liveID).kickUserOutOfSeat(options.userID, KickUserOutOfSeatCallback(options))
}

fun lockSeat(options: LockSeatOptions) {
    LiveSeatStore.create(options.liveID).lockSeat(options.seatIndex.toInt(), LockSeatCallback(options))
}

fun moveUserToSeat(options: MoveUserToSeatOptions) {
    val policy = MoveSeatPolicy.entries.firstOrNull { it.name == options.policy } ?: MoveSeatPolicy.ABORT_WHEN_OCCUPIED
    LiveSeatStore.create(options.liveID).moveUserToSeat(options.userID, options.targetIndex.toInt(), policy, MoveUserToSeatCallback(options))
}

fun openRemoteCamera(options: OpenRemoteCameraOptions) {
    val policy = DeviceControlPolicy.entries.firstOrNull { it.name == options.policy } ?: DeviceControlPolicy.UNLOCK_ONLY
    LiveSeatStore.create(options.liveID).openRemoteCamera(options.userID, policy, OpenRemoteCameraCallback(options))
}

fun closeRemoteCamera(options: CloseRemoteCameraOptions) {
    LiveSeatStore.create(options.liveID).closeRemoteCamera(options.userID, CloseRemoteCameraCallback(options))
}

fun closeRemoteMicrophone(options: CloseRemoteMicrophoneOptions) {
    LiveSeatStore.create(options.liveID).closeRemoteMicrophone(options.userID, CloseRemoteMicrophoneCallback(options))
}

/**
 * The TLiveSeatListener registered with each live's seat store, held here because stores hold
 * their listeners weakly; an entry goes with its store when the live is left.
 */
private val liveSeatListeners = WeakHashMap<LiveSeatStore, TLiveSeatListener>()

/**
 * Adds listener for eventName to liveSeatListenerMap and registers the live's seat events once.
 */
fun addLiveSeatListener(liveID: String, eventName: String, listener: ILiveListener) {
    liveSeatListenerMap.getOrPut(eventName) { UTSArray() }.add(listener)
    val store = LiveSeatStore.create(liveID)
    if (!liveSeatListeners.containsKey(store)) {
        liveSeatListeners[store] = TLiveSeatListener(createLiveSeatEventDispatcher()).also { store.addLiveSeatEventListener(it) }
    }
}

/**
 * Without a listener, every listener of the event is removed; the live's seat events are
 * unregistered with the last one.
 */
fun removeLiveSeatListener(liveID: String, eventName: String, listener: ILiveListener? = null) {
    val listeners = liveSeatListenerMap[eventName]
    if (listener == null) listeners?.clear() else listeners?.remove(listener)
    if (listeners?.isEmpty() == true) liveSeatListenerMap.remove(eventName)
    if (liveSeatListenerMap.isEmpty()) {
        val store = LiveSeatStore.create(liveID)
        store.removeLiveSeatEventListener(liveSeatListeners.remove(store))
    }
}
