/*
 * Lets an optional ActionCallback hear only about failures from a CompletionHandler-based call, so
 * callers waiting on onSuccess are never notified.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * 仅转发错误回调，适配 TUIRoomDefine.ActionCallback
 */

class ActionCallbackErrorAdapter(
    private val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {
    override fun onSuccess() {
        // 成功时不通知回调
    }

    override fun onFailure(code: Int, desc: String) {
        // The integer code is converted with TUICommonDefine.Error.fromInt, and desc is passed
        // through unchanged.
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
