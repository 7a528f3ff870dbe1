/*
 * Starts collectSeatList for the view as a coroutine in the given scope. run returns at once, and
 * the collection lasts until it finishes or the scope is cancelled.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LiveViewLaunchTask(private val scope: CoroutineScope, private val view: LiveCoreView) {
    fun run() {
        scope.launch { collectSeatList(view) }
    }
}
