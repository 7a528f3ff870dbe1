package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/**
 * The script listeners of one map and the T*Listener that feeds it from each live's store. The
 * T*Listener is kept here because the stores hold their listeners weakly; it is added to a live's
 * store once (again when the live's store is a new one, after the live was left and entered), and
 * taken off every store when the map's last listener is removed.
 */
internal class StoreListeners<S : Any, L : Any>(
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
     * Without a listener, every listener of the event is removed. The map serves every live, so
     * its last listener takes the T*Listener off the stores of all lives, liveID's among them.
     */
    fun remove(liveID: String, eventName: String, l: ILiveListener?) {
        val listeners = map[eventName]
        if (l == null) listeners?.clear() else listeners?.remove(l)
        if (listeners?.isEmpty() == true) map.remove(eventName)
        if (map.isEmpty()) {
            bound.values.forEach { (s, it) -> s.remove(it) }
            bound.clear()
        }
    }
}
