/*
 * Lets script listeners follow a live's co-guest events, with the host side and the guest side
 * kept apart. Each side has its own listener map and its own T*Listener on the live's
 * CoGuestStore. Removing every host listener therefore leaves guest events flowing, and the other
 * way round.
 */
package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.CoGuestStore

private val coGuestHostListeners = StoreListeners(coGuestHostListenerMap, { CoGuestStore.create(it) },
    { TCoGuestHostListener(createCoGuestHostEventDispatcher()) }, CoGuestStore::addHostListener, CoGuestStore::removeHostListener)

private val coGuestGuestListeners = StoreListeners(coGuestGuestListenerMap, { CoGuestStore.create(it) },
    { TCoGuestGuestListener(createCoGuestGuestEventDispatcher()) }, CoGuestStore::addGuestListener, CoGuestStore::removeGuestListener)

fun addCoGuestHostListener(liveID: String, eventName: String, listener: ILiveListener) =
    coGuestHostListeners.add(liveID, eventName, listener)

/**
 * A null listener drops every listener of eventName.
 */
fun removeCoGuestHostListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    coGuestHostListeners.remove(liveID, eventName, listener)

fun addCoGuestGuestListener(liveID: String, eventName: String, listener: ILiveListener) =
    coGuestGuestListeners.add(liveID, eventName, listener)

/**
 * Emptying the guest map takes the guest listener off every live's store.
 */
fun removeCoGuestGuestListener(liveID: String, eventName: String, listener: ILiveListener? = null) =
    coGuestGuestListeners.remove(liveID, eventName, listener)
