/*
 * Matches a WeakReference whose current target equals the given one, for WeakListeners.unregister.
 */
package app.live

import java.lang.ref.WeakReference

class WeakRefEqualsPredicate(private val target: Any?) : (Any?) -> Boolean {
    override fun invoke(ref: Any?): Boolean {
        return (ref as WeakReference<*>).get() == target
    }
}
