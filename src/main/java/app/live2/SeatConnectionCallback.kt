package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Every failure path removes the invitee entry for liveId that this request added to store.invitees.
 */
internal class SeatConnectionCallback(
    private val liveId: String,
    private val handler: CompletionHandler?,
    private val store: CoHostStoreImpl,
) : TUILiveConnectionManager.ConnectionRequestCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        dropSeat()
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess(result: Map<String, TUILiveConnectionManager.ConnectionCode>?) {
        // A null result calls neither handler callback and leaves invitees unchanged.
        if (result == null) return
        if (result.containsKey(liveId)) {
            val code = result[liveId]
            if (code == TUILiveConnectionManager.ConnectionCode.SUCCESS) {
                handler?.onSuccess()
            } else {
                dropSeat()
                // The code is null only if liveId maps to null. That falls back to -1 and an empty
                // message.
                handler?.onFailure(code?.value ?: -1, code?.name ?: "")
            }
        } else {
            // A result without liveId counts as failure with code -1.
            dropSeat()
            handler?.onFailure(-1, "")
        }
    }

    /**
     * Only the entry this request added goes, so an earlier pending request to the same live stays.
     */
    private fun dropSeat() {
        store.invitees.value = store.invitees.value - SeatUserInfo(liveID = liveId)
    }
}
