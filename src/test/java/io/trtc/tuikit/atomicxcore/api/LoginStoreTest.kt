/*
 * Checks that LoginStore.shared moves loginState and the room engine's self info through login,
 * setSelfInfo and logout. A local CompletionHandler records each outcome in order.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginStoreTest {
    @Test
    fun loginSetProfileAndLogoutMoveTheStateAndTheRoomEngine() {
        val results = mutableListOf<String>()
        val done = object : CompletionHandler {
            override fun onSuccess() { results.add("ok") }
            override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
        }
        // shared is a property, not a function as on the other stores.
        val store = LoginStore.shared
        val state = store.loginState

        store.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", done)
        idle()
        assertEquals(LoginStatus.LOGINED, state.loginStatus.value)
        assertEquals("alice", state.loginUserInfo.value?.userID)
        // Login also sets the engine's self info.
        assertEquals("alice", TUIRoomEngine.getSelfInfo().userId)

        store.setSelfInfo(UserProfile(nickname = "Alice", gender = Gender.FEMALE), done)
        idle()
        // The profile update is reflected in loginUserInfo.
        assertEquals(listOf("alice", "Alice", Gender.FEMALE), state.loginUserInfo.value!!.run { listOf(userID, nickname, gender) })

        store.logout(done)
        idle()
        assertEquals(LoginStatus.UNLOGIN, state.loginStatus.value)
        // Logout clears the engine's self user ID to "".
        assertEquals("", TUIRoomEngine.getSelfInfo().userId)
        // One "ok" each for login, setSelfInfo and logout.
        assertEquals(listOf("ok", "ok", "ok"), results)
    }
}
