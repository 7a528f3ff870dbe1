/*
 * Sets the remark for store.userId in a suspend call, then mirrors it into remarkFlow and tells
 * the optional handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class SetRemarkCoroutine(
    private val store: C2cSettingStoreImpl,
    private val remark: String,
    private val handler: CompletionHandler?,
) {

    suspend operator fun invoke() {
        try {
            store.setRemarkSuspend(store.userId, remark)
            // Set only after the remark call returns without throwing.
            store.remarkFlow.value = remark
            handler?.onSuccess()
        } catch (e: EngineException) {
            // Only EngineException maps to onFailure; other exceptions propagate to the caller.
            handler?.onFailure(e.code, e.errorMessage)
        }
    }
}
