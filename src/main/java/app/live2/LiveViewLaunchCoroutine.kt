/*
 * Builds a suspend block that starts two sibling coroutines on its receiver scope, so both run
 * concurrently.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LiveViewLaunchCoroutine(liveView: LiveCoreView): suspend CoroutineScope.() -> Unit = {
    launch {
        liveViewCoroutine(liveView)
    }
    launch {
        LiveViewStartLambda(liveView)
    }
}
