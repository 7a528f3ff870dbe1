package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView

/**
 * Suspends for as long as collectCameraStatus runs on this view.
 */
private suspend fun liveViewCoroutine(liveCoreView: LiveCoreView) {
    liveCoreView.collectCameraStatus()
}
