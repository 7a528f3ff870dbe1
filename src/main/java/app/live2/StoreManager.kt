package app.live2

import java.util.concurrent.ConcurrentHashMap

/**
 * The one store registry. Per-live stores are cached in stores, by live ID and then by store class
 * name. While a live is entered, every store of that live is bound to it through the
 * LiveInfoListener hooks: onLiveEntered attaches its engine observers (also for a store created
 * later), onLiveInfo passes the live once the service has answered, and onLiveExited detaches
 * it when the live is left or ends, which also drops them from the cache. A store that does not
 * follow the live (the live's summary) outlives it.
 */
class StoreManager {
    companion object {
        @JvmStatic
        val instance: StoreManager by lazy { StoreManager() }
    }

    private val enteredLives = ConcurrentHashMap.newKeySet<String>()

    val stores: ConcurrentHashMap<String, ConcurrentHashMap<String, Any>> =
        object : ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>() {
            override fun get(key: String): ConcurrentHashMap<String, Any> =
                super.get(key) ?: LiveStores(key).let { super.putIfAbsent(key, it) ?: it }
        }

    /**
     * The stores of one live; a store put here while its live is entered is bound at once.
     */
    private inner class LiveStores(private val liveID: String) : ConcurrentHashMap<String, Any>() {
        override fun put(key: String, value: Any): Any? = super.put(key, value).also { if (it == null) bind(liveID, value) }

        override fun putIfAbsent(key: String, value: Any): Any? =
            super.putIfAbsent(key, value).also { if (it == null) bind(liveID, value) }
    }

    private fun bind(liveID: String, store: Any) {
        if (store !is LiveInfoListener || !enteredLives.contains(liveID)) return
        store.onLiveEntered(liveID)
        val current = LiveListStoreImpl.instance.currentLiveInfo.value
        if (current.liveID == liveID) if (store is CoGuestStoreImpl) store.onLiveInfo(current, false) else store.onLiveInfo(current)
    }

    /**
     * The per-live stores of liveID that follow the live (all of them implement LiveInfoListener).
     */
    fun liveStores(liveID: String): List<LiveInfoListener> =
        if (stores.containsKey(liveID)) stores[liveID]!!.values.filterIsInstance<LiveInfoListener>() else emptyList()

    fun enterLive(liveID: String) {
        enteredLives.add(liveID)
        liveStores(liveID).forEach { it.onLiveEntered(liveID) }
    }

    fun exitLive(liveID: String) {
        if (!enteredLives.remove(liveID)) return
        liveStores(liveID).forEach { it.onLiveExited(liveID) }
        stores[liveID]!!.values.removeIf { it is LiveInfoListener }
    }
}
