/*
 * Delegates to collectCameraStatus for the given view and returns only when it does.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveCoreView

internal suspend fun liveViewCoroutine(liveCoreView: LiveCoreView) {
    collectCameraStatus(liveCoreView)
}
