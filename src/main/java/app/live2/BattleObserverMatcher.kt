/*
 * True when a WeakReference entry points to the given observer; other entry types make the cast
 * throw.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine
import java.lang.ref.WeakReference

class BattleObserverMatcher(private val observer: LiveCoreViewDefine.BattleObserver?) :
    (Any?) -> Boolean {
    override fun invoke(ref: Any?): Boolean {
        return (ref as WeakReference<*>).get() == observer
    }
}
