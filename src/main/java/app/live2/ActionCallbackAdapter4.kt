/*
 * Adapts a CompletionHandler to an optional TUIRoomDefine.ActionCallback: success is forwarded
 * unchanged, and the integer failure code is mapped through TUICommonDefine.Error.fromInt. A null
 * callback drops both outcomes.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

class ActionCallbackAdapter4(
    private val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {
    override fun onSuccess() {
        callback?.onSuccess() //操作成功回调
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc) //操作失败回调
    }
}
