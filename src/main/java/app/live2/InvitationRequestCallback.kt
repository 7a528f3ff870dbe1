/*
 * Tracks the outcome of a guest invitation request. Every outcome except onError removes the user
 * from the store's invited guests, notifies the host listeners where there is something to report,
 * and completes successfully. A rejection therefore still counts as success for the caller.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

internal class InvitationRequestCallback(
    private val guestStore: CoGuestStoreImpl,
    private val completion: CompletionHandler?,
) : TUIRoomDefine.RequestCallback {
    override fun onAccepted(requestID: String, userID: String) {
        guestStore.removeInvitedGuest(userID)
        // Runs HostInvitationAcceptNotifier(userID) on every host listener after the invite entry
        // is removed.
        guestStore.hostListeners.forEach(HostInvitationAcceptNotifier(userID))
        completion?.onSuccess()
    }

    override fun onRejected(requestID: String, userID: String, message: String) {
        guestStore.removeInvitedGuest(userID)
        guestStore.hostListeners.forEach(HostInvitationResponseNotifier(userID))
        completion?.onSuccess()
    }

    override fun onCancelled(requestID: String, userID: String) {
        guestStore.removeInvitedGuest(userID)
        // Cancellation notifies no host listeners.
        completion?.onSuccess()
    }

    override fun onTimeout(requestID: String, userID: String) {
        guestStore.removeInvitedGuest(userID)
        guestStore.hostListeners.forEach(HostInvitationTimeoutNotifier(userID))
        completion?.onSuccess()
    }

    override fun onError(requestID: String?, userID: String?, error: TUICommonDefine.Error, message: String) {
        // On error the user stays in the invited list, and only the numeric error value and
        // message reach the caller.
        completion?.onFailure(error.value, message)
    }
}
