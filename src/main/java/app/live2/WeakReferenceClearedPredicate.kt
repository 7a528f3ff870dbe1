/*
 * A predicate that is true once a weak reference's target has been collected.
 */
package app.live2

import java.lang.ref.WeakReference

object WeakReferenceClearedPredicate : (WeakReference<Any>) -> Boolean {
    override fun invoke(ref: WeakReference<Any>): Boolean = ref.get() == null
}
