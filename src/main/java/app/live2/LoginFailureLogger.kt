/*
 * Writes a room engine login failure, with its error code and message, to the owner's logger;
 * nothing else is done.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine

class LoginFailureLogger internal constructor(internal val owner: RoomEngineLoginManager) : Function2<TUICommonDefine.Error, String, Unit> {
    override fun invoke(code: TUICommonDefine.Error, msg: String) {
        owner.logger.error("Login room engine failed [$code]: $msg")
    }
}
