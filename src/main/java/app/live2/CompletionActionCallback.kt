package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * 将 TRTC 的 [TUICommonDefine.Error] 与消息转发给 [CompletionHandler]。
 */
class CompletionActionCallback(
    private val handler: CompletionHandler?
) : TUIRoomDefine.ActionCallback {
    /**
     * No store state changes here. Only the handler hears the outcome, and a null handler drops
     * it.
     */
    override fun onError(error: TUICommonDefine.Error, message: String) {
        // 直接透传 code + message。
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess() {
        // handler 为 null 时不做任何处理。
        handler?.onSuccess()
    }
}
