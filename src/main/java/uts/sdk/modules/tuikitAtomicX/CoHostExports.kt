/*
 * Lets script listeners follow a live's co-host events through one TCoHostListener per
 * CoHostStore, kept by StoreListeners.
 */
package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.CoHostStore

private val coHostListeners = StoreListeners(coHostListenerMap, { CoHostStore.create(it) },
    { TCoHostListener(createCoHostEventDispatcher()) }, CoHostStore::addCoHostListener, CoHostStore::removeCoHostListener)

fun addCoHostListener(liveID: String, eventName: String, listener: ILiveListener) = coHostListeners.add(liveID, eventName, listener)

/**
 * A null listener drops all of eventName's listeners.
 */
fun removeCoHostListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    coHostListeners.remove(liveID, eventName, listener)
