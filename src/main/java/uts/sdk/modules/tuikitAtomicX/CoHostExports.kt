package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import java.util.WeakHashMap

/**
 * The TCoHostListener registered with each live's co-host store, held here because stores hold
 * their listeners weakly; an entry goes with its store when the live is left.
 */
private val coHostListeners = WeakHashMap<CoHostStore, TCoHostListener>()

/**
 * Adds listener for eventName to coHostListenerMap and registers the live's co-host events once.
 */
fun addCoHostListener(liveID: String, eventName: String, listener: ILiveListener) {
    coHostListenerMap.getOrPut(eventName) { UTSArray() }.add(listener)
    val store = CoHostStore.create(liveID)
    if (!coHostListeners.containsKey(store)) {
        coHostListeners[store] = TCoHostListener(createCoHostEventDispatcher()).also { store.addCoHostListener(it) }
    }
}

/**
 * Without a listener, every listener of the event is removed; the live's co-host events are
 * unregistered with the last one.
 */
fun removeCoHostListener(liveID: String, eventName: String, listener: ILiveListener? = null) {
    val listeners = coHostListenerMap[eventName]
    if (listener == null) listeners?.clear() else listeners?.remove(listener)
    if (listeners?.isEmpty() == true) coHostListenerMap.remove(eventName)
    if (coHostListenerMap.isEmpty()) {
        val store = CoHostStore.create(liveID)
        coHostListeners.remove(store)?.let { store.removeCoHostListener(it) }
    }
}
