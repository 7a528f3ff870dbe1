package app.live2

import io.trtc.tuikit.atomicxcore.api.LoginStore

class LoginStatusWatcher(
    private val manager: LoginManager,
    private val loginConfig: LoginConfig
) {
    suspend fun watch() {
        // Suspends while collecting; each login status change goes to the collector.
        LoginStore.shared.loginState.loginStatus.collect(LoginStatusCollector(manager, loginConfig))
    }
}
