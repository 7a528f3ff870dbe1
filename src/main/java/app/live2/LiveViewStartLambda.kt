/*
 * Suspends the caller by forwarding the live view to collectCurrentLive.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView

suspend fun LiveViewStartLambda(liveView: LiveCoreView) {
    collectCurrentLive(liveView)
}
