package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import java.util.WeakHashMap

/**
 * The TCoGuestHostListener and TCoGuestGuestListener registered with each live's co-guest store,
 * held here because stores hold their listeners weakly; an entry goes with its store when the
 * live is left.
 */
private val coGuestHostListeners = WeakHashMap<CoGuestStore, TCoGuestHostListener>()
private val coGuestGuestListeners = WeakHashMap<CoGuestStore, TCoGuestGuestListener>()

/**
 * Adds listener for eventName to coGuestHostListenerMap and registers the live's host events once.
 */
fun addCoGuestHostListener(liveID: String, eventName: String, listener: ILiveListener) {
    coGuestHostListenerMap.getOrPut(eventName) { UTSArray() }.add(listener)
    val store = CoGuestStore.create(liveID)
    if (!coGuestHostListeners.containsKey(store)) {
        coGuestHostListeners[store] = TCoGuestHostListener(createCoGuestHostEventDispatcher()).also { store.addHostListener(it) }
    }
}

/**
 * Without a listener, every listener of the event is removed; the live's host events are
 * unregistered with the last one.
 */
fun removeCoGuestHostListener(liveID: String, eventName: String, listener: ILiveListener? = null) {
    val listeners = coGuestHostListenerMap[eventName]
    if (listener == null) listeners?.clear() else listeners?.remove(listener)
    if (listeners?.isEmpty() == true) coGuestHostListenerMap.remove(eventName)
    if (coGuestHostListenerMap.isEmpty()) {
        val store = CoGuestStore.create(liveID)
        coGuestHostListeners.remove(store)?.let { store.removeHostListener(it) }
    }
}

/**
 * Adds listener for eventName to coGuestGuestListenerMap and registers the live's guest events
 * once.
 */
fun addCoGuestGuestListener(liveID: String, eventName: String, listener: ILiveListener) {
    coGuestGuestListenerMap.getOrPut(eventName) { UTSArray() }.add(listener)
    val store = CoGuestStore.create(liveID)
    if (!coGuestGuestListeners.containsKey(store)) {
        coGuestGuestListeners[store] = TCoGuestGuestListener(createCoGuestGuestEventDispatcher()).also { store.addGuestListener(it) }
    }
}

/**
 * Without a listener, every listener of the event is removed; the live's guest events are
 * unregistered with the last one.
 */
fun removeCoGuestGuestListener(liveID: String, eventName: String, listener: ILiveListener? = null) {
    val listeners = coGuestGuestListenerMap[eventName]
    if (listener == null) listeners?.clear() else listeners?.remove(listener)
    if (listeners?.isEmpty() == true) coGuestGuestListenerMap.remove(eventName)
    if (coGuestGuestListenerMap.isEmpty()) {
        val store = CoGuestStore.create(liveID)
        coGuestGuestListeners.remove(store)?.let { store.removeGuestListener(it) }
    }
}
