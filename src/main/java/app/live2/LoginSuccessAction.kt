/*
 * Logs that the room engine login succeeded and stores the captured app ID, user ID, signature and
 * context on the owner as pendingLogin.
 */
package app.live2

import android.content.Context

class LoginSuccessAction internal constructor(
    internal val owner: RoomEngineLoginManager,
    internal val sdkAppId: Int,
    internal val userId: String,
    internal val userSig: String,
    internal val context: Context?
) : Function0<Unit> {
    override fun invoke() {
        owner.logger.info("Login room engine success")
        owner.pendingLogin = LoginParam(sdkAppId, userId, userSig, context)
    }
}
