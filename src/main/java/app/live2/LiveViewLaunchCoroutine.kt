package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.LiveViewLaunchCoroutine(liveView: LiveCoreView) {
    // Two separate launches, so neither suspending call waits for the other to finish.
    launch {
        LiveViewCoroutine(liveView)
    }
    launch {
        LiveViewStartLambda(liveView)
    }
}
