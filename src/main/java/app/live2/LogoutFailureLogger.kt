/*
 * Function object for a failed room-engine logout that writes the error code and message to the
 * owner's logger at level 2.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine

internal class LogoutFailureLogger(private val owner: RoomEngineLoginManager) : (TUICommonDefine.Error, String) -> Unit {
    override fun invoke(code: TUICommonDefine.Error, msg: String) {
        owner.logger.log(2, "Logout room engine failed [$code]: $msg")
    }
}
