package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class SuspendCallbackLambda(
    private val coGuestRepository: GroupSettingStoreImpl,
    private val liveId: String,
    private val roomId: String,
    private val userId: String,
    private val roomActionCallback: CompletionHandler?
) {
    /**
     * Only EngineException is turned into onFailure; any other exception propagates to the caller.
     */
    suspend operator fun invoke() {
        try {
            coGuestRepository.updateProfile(liveId, roomId, userId)
            roomActionCallback?.onSuccess()
        } catch (e: EngineException) {
            roomActionCallback?.onFailure(e.code, e.message)
        }
    }
}
