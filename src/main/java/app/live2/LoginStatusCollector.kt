/*
 * Drives the room engine login from the login store's status flow. On LOGINED it logs in with the
 * store's credentials, unless the owner's pendingLogin already holds the same app ID, user ID and
 * signature. On UNLOGIN it logs out only when pendingLogin is set, clearing it before the call.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine

import io.trtc.tuikit.atomicxcore.api.LoginStatus

import app.live.ActionCallbackAdapter

import kotlinx.coroutines.flow.FlowCollector

class LoginStatusCollector(

    private val owner: RoomEngineLoginManager,

    private val loginStore: LoginStoreImpl

) : FlowCollector<LoginStatus> {

    /**
     * Any status other than LOGINED or UNLOGIN is only logged.
     */
    override suspend fun emit(value: LoginStatus) {

        owner.logger.log(0, "startAutoLogin status: " + value)

        if (value == LoginStatus.LOGINED) {

            // Credentials are read into locals once, so the login call and the success action
            // receive the same values.
            val previousLogin = owner.pendingLogin

            val loginSdkAppId = loginStore.sdkAppID

            val loginUserId = loginStore.userId

            val loginUserSig = loginStore.userSig

            val loginContext = loginStore.context

            // Room engine is already logged in with the same credentials
            if (previousLogin != null && previousLogin.sdkAppId == loginStore.sdkAppID && previousLogin.userId == loginStore.userId && previousLogin.userSig == loginStore.userSig) {

                return

            }

            owner.logger.log(0, "Login room engine")

            // This method never assigns pendingLogin itself. The success action receives the
            // credentials and context, and errors go to LoginFailureLogger.
            TUIRoomEngine.login(loginContext, loginSdkAppId, loginUserId, loginUserSig, ActionCallbackAdapter(

                successCallback = LoginSuccessAction(

                    owner,

                    loginSdkAppId,

                    loginUserId,

                    loginUserSig,

                    loginContext

                ),

                errorCallback = LoginFailureLogger(owner)

            ))

        } else if (value == LoginStatus.UNLOGIN && owner.pendingLogin != null) {

            owner.logger.log(0, "Logout room engine")

            // Cleared, so that a later login with the same credentials logs the room engine in again.
            owner.pendingLogin = null

            TUIRoomEngine.logout(ActionCallbackAdapter(

                successCallback = LogoutSuccessLogger(owner),

                errorCallback = LogoutFailureLogger(owner)

            ))

        }

    }

}
