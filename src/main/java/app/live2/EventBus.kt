/*
 * Process-wide notification hub: observers register under an event name and are held only through
 * WeakReferences, so registering does not keep them alive. postNotification passes the name and
 * data to each observer for that name that is still reachable.
 */
package app.live2

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object EventBus {
    @JvmField
    val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<WeakReference<EventListener>>>()

    @JvmStatic
    fun addObserver(name: String, observer: EventListener) {
        val events = observers.getOrPut(name) { CopyOnWriteArrayList() }
        // Cleared references are pruned on every registration, so the list does not accumulate
        // dead entries.
        events.removeAll { it.get() == null }

        if (events.any { it.get() === observer }) {
            return
        }
        events.add(WeakReference(observer))
    }

    @JvmStatic
    fun postNotification(name: String, data: Any) {
        observers[name]?.apply {
            // CopyOnWriteArrayList iterates over a snapshot, so removing a cleared reference
            // inside this loop does not disturb the iteration.
            iterator().forEach { listenerRef ->
                listenerRef.get()?.onEvent(name, data) ?: remove(listenerRef)
            }
        }
    }
}
