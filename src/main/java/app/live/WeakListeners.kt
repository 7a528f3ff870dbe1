package app.live

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class WeakListeners {
    private val listeners = CopyOnWriteArrayList<WeakReference<Any>>()

    fun register(o: Any?) {
        o?.let {
            // Duplicates by equals are skipped, so a listener registered twice is held and
            // notified once.
            if(listeners.none { it.get() == o }) {
                listeners.add(WeakReference(o))
            }
        }
    }

    fun unregister(o: Any?) {
        o?.let {
            // Removes every reference whose target equals o, including duplicates.
            listeners.removeAll(WeakRefEqualsPredicate(o))
        }
    }

    fun forEach(block: (Any) -> Unit) {
        // Drop references whose targets have been collected before notifying.
        listeners.removeAll(NullRefFilter)
        // CopyOnWriteArrayList iterates a snapshot, so a block may register or unregister without
        // ConcurrentModificationException.
        listeners.forEach {
            // A target can still be collected after the purge; null targets are skipped.
            it.get()?.let(block)
        }
    }
}
