/*
 * Feeds the shared LoginStore's login status into a LoginStatusCollector; invoke ignores its scope
 * and stays suspended while collection runs.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LoginStore
import kotlinx.coroutines.CoroutineScope

class LoginStatusWatcher(
    private val manager: RoomEngineLoginManager,
    private val loginStore: LoginStoreImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = watch()

    suspend fun watch() {
        LoginStore.shared.loginState.loginStatus.collect(LoginStatusCollector(manager, loginStore))
    }
}
