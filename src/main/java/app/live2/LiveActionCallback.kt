/*
 * Adapts a room engine action callback to an optional CompletionHandler. A failure passes on the
 * engine error's numeric value and its message, success is forwarded unchanged, and a null handler
 * turns both into no-ops.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * 将 [TUIRoomDefine.ActionCallback] 的结果转发给可为 null 的 [handler]。
 */
internal class LiveActionCallback(
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        handler?.onSuccess()
    }
}
