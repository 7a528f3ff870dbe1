/*
 * Runs the store's remark update and reports success, or the EngineException's code and message,
 * to the optional handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal suspend fun setRemarkLambda(
    userId: String,
    store: RemarkSettingStore,
    handler: CompletionHandler?
) {
    try {
        store.setRemarkSuspend(userId)
        handler?.onSuccess()
    } catch (e: EngineException) {
        handler?.onFailure(e.code, e.errorMessage)
    }
}
