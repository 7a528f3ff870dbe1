/*
 * Runs one group profile update as a suspending call and reports the outcome to an optional
 * handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class UpdateGroupProfileTask(
    private val store: GroupSettingStoreImpl,
    private val groupName: String,
    private val notification: String,
    private val faceUrl: String,
    private val handler: CompletionHandler?
) {
    suspend operator fun invoke() {
        try {
            store.updateProfile(groupName, notification, faceUrl)
            handler?.onSuccess()
        } catch (e: EngineException) {
            // Only EngineException is reported; any other exception escapes invoke without calling
            // the handler.
            handler?.onFailure(e.code, e.message)
        }
    }
}
