/*
 * Declares the login API, reached through one shared instance, to log in, log out and update the
 * profile, each reporting through an optional completion handler.
 */
package io.trtc.tuikit.atomicxcore.api

import android.content.Context
import app.live2.LoginStoreImpl

abstract class LoginStore {
    abstract val loginState: LoginState
    var sdkAppID: Int = 0

    companion object {
        /**
         * Created once when the companion loads, so every caller shares this instance.
         */
        @JvmField
        val shared: LoginStore = LoginStoreImpl()
    }

    abstract fun login(
        context: Context,
        sdkAppID: Int,
        userID: String,
        userSig: String,
        completion: CompletionHandler? = null
    )

    abstract fun logout(completion: CompletionHandler? = null)

    abstract fun setSelfInfo(userProfile: UserProfile, completion: CompletionHandler? = null)
}
