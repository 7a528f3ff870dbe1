/*
 * Reports the outcome of a connection request for one user as the connection manager's per-user
 * callback, which takes a map from user ID to ConnectionCode.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ConnectionRequestCallbackAdapter(
    private val userId: String,
    private val callback: TUILiveConnectionManager.ConnectionRequestCallback?
) : CompletionHandler {

    override fun onSuccess() {
        // Success always yields a one-entry map of userId to SUCCESS.
        val map: MutableMap<String, TUILiveConnectionManager.ConnectionCode> = LinkedHashMap()
        map[userId] = TUILiveConnectionManager.ConnectionCode.SUCCESS
        callback?.onSuccess(map)
    }

    override fun onFailure(code: Int, desc: String) {
        // A failure code equal to a known ConnectionCode value is sent through onSuccess as that
        // code, because the callback reports per-user outcomes in its success map. For example,
        // the value of CONNECTION_FULL yields {userId: CONNECTION_FULL}.
        val mapped = when (code) {
            TUILiveConnectionManager.ConnectionCode.SUCCESS.value -> TUILiveConnectionManager.ConnectionCode.SUCCESS
            TUILiveConnectionManager.ConnectionCode.ROOM_NOT_EXISTS.value -> TUILiveConnectionManager.ConnectionCode.ROOM_NOT_EXISTS
            TUILiveConnectionManager.ConnectionCode.CONNECTING.value -> TUILiveConnectionManager.ConnectionCode.CONNECTING
            TUILiveConnectionManager.ConnectionCode.CONNECTING_OTHER_ROOM.value -> TUILiveConnectionManager.ConnectionCode.CONNECTING_OTHER_ROOM
            TUILiveConnectionManager.ConnectionCode.CONNECTION_FULL.value -> TUILiveConnectionManager.ConnectionCode.CONNECTION_FULL
            TUILiveConnectionManager.ConnectionCode.RETRY.value -> TUILiveConnectionManager.ConnectionCode.RETRY
            else -> null
        }
        if (mapped != null) {
            val map: MutableMap<String, TUILiveConnectionManager.ConnectionCode> = LinkedHashMap()
            map[userId] = mapped
            callback?.onSuccess(map)
        } else {
            // Codes matching no ConnectionCode go to onError, converted by Error.fromInt.
            callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
        }
    }
}
