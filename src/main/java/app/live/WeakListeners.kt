package app.live

import app.live2.WeakReferenceClearedPredicate
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners of one kind, held weakly: a caller keeps its listener alive as long as it wants
 * events.
 */
class WeakListeners<T : Any> {
    val listeners = CopyOnWriteArrayList<WeakReference<Any>>()

    fun register(listener: T?) {
        listener?.let {
            // Duplicates by equals are skipped, so a listener registered twice is held and
            // notified once.
            if(listeners.none { it.get() == listener }) {
                listeners.add(WeakReference(listener))
            }
        }
    }

    fun unregister(listener: T?) {
        listener?.let {
            // Removes every reference whose target equals listener, including duplicates.
            listeners.removeAll(WeakRefEqualsPredicate(listener))
        }
    }

    fun clear() {
        listeners.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun forEach(block: (T) -> Unit) {
        // Drop references whose targets have been collected before notifying.
        listeners.removeAll(WeakReferenceClearedPredicate)
        // CopyOnWriteArrayList iterates a snapshot, so a block may register or unregister without
        // ConcurrentModificationException.
        listeners.forEach {
            // A target can still be collected after the purge; null targets are skipped.
            it.get()?.let { target -> block(target as T) }
        }
    }
}
