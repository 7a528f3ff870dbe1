/*
 * Matches a weak reference whose referent equals the given observer. A cleared reference never
 * matches, and a non-WeakReference argument makes the cast throw.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine

import java.lang.ref.WeakReference

class ObserverMatcher(private val observer: LiveCoreViewDefine.ConnectionObserver) : (Any?) -> Boolean {
    override fun invoke(ref: Any?): Boolean = (ref as WeakReference<*>).get() == observer
}
