/*
 * Completion callback for refusing a group join application. On failure it forwards the SDK code
 * and message to the caller, with a default text when the message is null. On success it first
 * updates the store's groupApplications and then notifies the caller, so the caller's success code
 * runs after the list already shows the refusal.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledResult
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledStatus
import io.trtc.tuikit.atomicxcore.api.GroupApplicationInfo

class RefuseGroupApplicationCallback(
    private val store: ContactListStoreImpl,
    private val handler: CompletionHandler?,
    private val info: GroupApplicationInfo
) : V2TIMCallback {

    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Refuse group application failed")
    }

    override fun onSuccess() {
        var currentValue: List<GroupApplicationInfo>
        // Compare-and-set loop: rebuilds the list from the latest value and retries if another
        // update replaced it meanwhile. Only an entry with the same applicationID that is still
        // UNHANDLED becomes BY_MYSELF and REFUSED; an entry that is already handled stays as it
        // is.
        do {
            currentValue = store.groupApplications.value
            val newValue = currentValue.map { application ->
                if (application.applicationID == info.applicationID && application.handledStatus == GroupApplicationHandledStatus.UNHANDLED) {
                    application.copy(
                        handledStatus = GroupApplicationHandledStatus.BY_MYSELF,
                        handledResult = GroupApplicationHandledResult.REFUSED
                    )
                } else {
                    application
                }
            }
        } while (!store.groupApplications.compareAndSet(currentValue, newValue))

        handler?.onSuccess()
    }
}
