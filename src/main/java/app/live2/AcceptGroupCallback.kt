/*
 * Handles the result of accepting a group application. On success, the matching application that
 * is still unhandled is marked as handled by myself and agreed in the store's groupApplications
 * flow, and then the handler is told. An error only passes the code, or a fallback message, to the
 * handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledResult
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledStatus
import io.trtc.tuikit.atomicxcore.api.GroupApplicationInfo
import kotlinx.coroutines.flow.update

class AcceptGroupCallback(
    private val store: ContactListStoreImpl,
    private val handler: CompletionHandler?,
    private val applicationInfo: GroupApplicationInfo
) : V2TIMCallback {
    override fun onError(code: Int, desc: String?) {
        handler?.onFailure(code, desc ?: "Accept group application failed")
    }

    override fun onSuccess() {
        // 更新 GroupApplicationInfo 的 handledStatus 和 handledResult
        store.groupApplications.update { applications ->
            applications.map { app ->
                if (app.applicationID == applicationInfo.applicationID &&
                    app.handledStatus == GroupApplicationHandledStatus.UNHANDLED
                ) {
                    // Entries already handled keep their status, so a repeated success never
                    // overwrites an earlier result.
                    app.copy(
                        handledStatus = GroupApplicationHandledStatus.BY_MYSELF,
                        handledResult = GroupApplicationHandledResult.AGREED
                    )
                } else {
                    app
                }
            }
        }
        handler?.onSuccess()
    }
}
