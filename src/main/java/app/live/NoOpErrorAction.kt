/*
 * Error callback that ignores its arguments, used as ActionCallbackAdapter's default
 * errorCallback.
 */
package app.live

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine

object NoOpErrorAction : (TUICommonDefine.Error, String) -> Unit {
    override fun invoke(error: TUICommonDefine.Error, message: String) {
    }
}
