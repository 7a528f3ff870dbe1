/*
 * Turns script seat calls into calls on the LiveSeatStore of the live named by liveID. Number
 * indices are converted to Int and policy names to enums. Script listeners follow the live's seat
 * events through one TLiveSeatListener per store, kept by StoreListeners.
 */
package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.MoveSeatPolicy

/**
 * The plug-in's seat exports, each handing its options to the live's LiveSeatStore and its
 * callback.
 */
fun kickUserOutOfSeat(options: KickUserOutOfSeatOptions) {
    LiveSeatStore.create(options.liveID).kickUserOutOfSeat(options.userID, KickUserOutOfSeatCallback(options))
}

fun lockSeat(options: LockSeatOptions) {
    // toInt truncates toward zero, so a seatIndex of 2.0 gives seat 2, and so does 2.7.
    LiveSeatStore.create(options.liveID).lockSeat(options.seatIndex.toInt(), LockSeatCallback(options))
}

fun moveUserToSeat(options: MoveUserToSeatOptions) {
    // The match is exact and case-sensitive: "ABORT_WHEN_OCCUPIED" matches, while
    // "abort_when_occupied" or null falls back to ABORT_WHEN_OCCUPIED.
    val policy = MoveSeatPolicy.entries.firstOrNull { it.name == options.policy } ?: MoveSeatPolicy.ABORT_WHEN_OCCUPIED
    LiveSeatStore.create(options.liveID).moveUserToSeat(options.userID, options.targetIndex.toInt(), policy, MoveUserToSeatCallback(options))
}

fun openRemoteCamera(options: OpenRemoteCameraOptions) {
    // The name is matched exactly as well; a null or unknown policy gives UNLOCK_ONLY.
    val policy = DeviceControlPolicy.entries.firstOrNull { it.name == options.policy } ?: DeviceControlPolicy.UNLOCK_ONLY
    LiveSeatStore.create(options.liveID).openRemoteCamera(options.userID, policy, OpenRemoteCameraCallback(options))
}

fun closeRemoteCamera(options: CloseRemoteCameraOptions) {
    LiveSeatStore.create(options.liveID).closeRemoteCamera(options.userID, CloseRemoteCameraCallback(options))
}

fun closeRemoteMicrophone(options: CloseRemoteMicrophoneOptions) {
    LiveSeatStore.create(options.liveID).closeRemoteMicrophone(options.userID, CloseRemoteMicrophoneCallback(options))
}

private val liveSeatListeners = StoreListeners(liveSeatListenerMap, { LiveSeatStore.create(it) },
    { TLiveSeatListener(createLiveSeatEventDispatcher()) },
    LiveSeatStore::addLiveSeatEventListener, LiveSeatStore::removeLiveSeatEventListener)

fun addLiveSeatListener(liveID: String, eventName: String, listener: ILiveListener) =
    liveSeatListeners.add(liveID, eventName, listener)

/**
 * A null listener drops all of the event's listeners; an empty map takes the seat listener off
 * every store.
 */
fun removeLiveSeatListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    liveSeatListeners.remove(liveID, eventName, listener)
