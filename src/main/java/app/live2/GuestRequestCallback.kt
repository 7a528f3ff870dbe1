/*
 * Receives the outcome of a guest apply request sent through the room engine. Accept, reject,
 * cancel and timeout each clear the store's pendingApplyRequest before anything else, then notify
 * the guest listeners where that outcome has a notifier, and then report success to the handler.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class GuestRequestCallback(
    private val guestStore: CoGuestStoreImpl,
    private val handler: CompletionHandler?
) : TUIRoomDefine.RequestCallback {
    override fun onAccepted(requestId: String, targetUserId: String) {
        guestStore.pendingApplyRequest = null
        guestStore.guestListeners.forEach(GuestAcceptNotifier(targetUserId))
        handler?.onSuccess()
    }

    /**
     * A rejection still reports success to the handler; only onError reports failure.
     */
    override fun onRejected(requestId: String, targetUserId: String, message: String) {
        guestStore.pendingApplyRequest = null
        guestStore.guestListeners.forEach(GuestRejectNotifier(targetUserId))
        handler?.onSuccess()
    }

    /**
     * Cancellation clears the pending request but notifies no guest listeners.
     */
    override fun onCancelled(requestId: String, targetUserId: String) {
        guestStore.pendingApplyRequest = null
        handler?.onSuccess()
    }

    override fun onTimeout(requestId: String, userId: String) {
        guestStore.pendingApplyRequest = null
        guestStore.guestListeners.forEach(GuestTimeoutNotifier)
        handler?.onSuccess()
    }

    override fun onError(
        requestId: String?,
        userId: String?,
        error: TUICommonDefine.Error,
        message: String
    ) {
        // An error leaves pendingApplyRequest as it was and only reports failure.
        handler?.onFailure(error.value, message)
    }
}
