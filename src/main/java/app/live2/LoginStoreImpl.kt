/*
 * Implements LoginStore over the IM SDK and exposes status and profile as read-only flows through
 * loginState. login initializes the SDK, registers one SelfInfoListener, starts one room engine
 * login watcher, records the credentials and then calls IM login. Completion is handed to
 * LoginCallback, LogoutCallback and UserProfileUpdateCallback, each of which receives this store.
 */
package app.live2

import android.content.Context
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LoginState
import io.trtc.tuikit.atomicxcore.api.LoginStatus
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginStoreImpl : LoginStore() {
    /**
     * Mutable backing flows; outside the module only the read-only views in loginState are
     * visible.
     */
    @JvmField internal val loginStatusFlow = MutableStateFlow(LoginStatus.UNLOGIN)
    @JvmField internal val userProfileFlow = MutableStateFlow<UserProfile?>(null)
    private var listener: SelfInfoListener? = null
    /**
     * Set on each login call before the IM login runs, so they hold the latest attempt even if it
     * fails.
     */
    internal var userId = ""
    internal var userSig = ""
    internal var context: Context? = null

    override val loginState = LoginState(
        loginStatusFlow.asStateFlow(),
        userProfileFlow.asStateFlow()
    )

    override fun login(
        context: Context,
        sdkAppId: Int,
        userID: String,
        userSig: String,
        handler: CompletionHandler?
    ) {
        val config = V2TIMSDKConfig().apply { logLevel = 4 }
        // On init failure, nothing is registered or stored and the handler gets 6013.
        if (!V2TIMManager.getInstance().initSDK(context, sdkAppId, config)) {
            handler?.onFailure(ERR_INIT_FAILED, "Initialization failed")
            return
        }
        // Registered only once, so repeated logins don't stack listeners.
        if (listener == null) {
            listener = SelfInfoListener(this)
            V2TIMManager.getInstance().addIMSDKListener(listener)
        }
        // The room engine follows the login status from the first login on; a LiveCoreView restarts
        // this watcher.
        if (RoomEngineLoginManager.loginJob == null) {
            // The scope is not tied to this store; the job lives on RoomEngineLoginManager, so
            // later logins skip launching while it is non-null.
            RoomEngineLoginManager.loginJob = CoroutineScope(Dispatchers.Main)
                .launch(block = LoginStatusWatcher(RoomEngineLoginManager, this))
        }
        sdkAppID = sdkAppId
        this.userSig = userSig
        this.context = context
        this.userId = userID
        V2TIMManager.getInstance().login(userID, userSig, LoginCallback(this, handler, userID))
    }

    override fun logout(handler: CompletionHandler?) {
        V2TIMManager.getInstance().logout(LogoutCallback(this, handler))
    }

    override fun setSelfInfo(userProfile: UserProfile, handler: CompletionHandler?) {
        // Only non-null profile fields are copied, so null fields stay unset in the request;
        // birthday becomes a Long and customInfo is copied into a new HashMap.
        val v2Info = V2TIMUserFullInfo().apply {
            userProfile.nickname?.let { setNickname(it) }
            userProfile.avatarURL?.let { faceUrl = it }
            userProfile.selfSignature?.let { selfSignature = it }
            userProfile.gender?.let { gender = it.value }
            userProfile.role?.let { role = it }
            userProfile.level?.let { level = it }
            userProfile.birthday?.let { birthday = it.toLong() }
            userProfile.allowType?.let { allowType = it.value }
            userProfile.customInfo?.let { customInfo = HashMap(it) }
        }
        // The original profile goes to the callback along with the handler.
        V2TIMManager.getInstance().setSelfInfo(v2Info, UserProfileUpdateCallback(this, userProfile, handler))
    }

    companion object {
        private const val ERR_INIT_FAILED = 6013
    }
}
