/*
 * Robolectric tests of the module's exported login, setSelfInfo and logout functions. They check
 * that each call's success or fail callback runs, and that LoginStoreObserver reports the store's
 * changes as key=value strings with JSON-encoded values. Each exported call answers later, so
 * every call is followed by idle() before the next call or the assertions.
 */
package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.atomicx.observer.LoginStoreObserver

@RunWith(RobolectricTestRunner::class)
class LoginExportsTest {
    @Test
    fun exportsLogInSetTheProfileAndLogOutAndTheObserverReportsEachState() {
        val calls = mutableListOf<String>()
        val events = mutableListOf<String>()
        LoginStoreObserver.loginStoreChanged { key, value -> events.add("$key=$value") }

        login(LoginOptions(1400000001, "bob", "sig", success = { calls.add("login") }))
        idle()
        setSelfInfo(SetSelfInfoOptions(UserProfileParam(nickname = "Bob", gender = "MALE"), success = { calls.add("setSelfInfo") }))
        idle()
        logout(LogoutOptions(success = { calls.add("logout") }))
        idle()

        assertEquals(listOf("login", "setSelfInfo", "logout"), calls)
        assertTrue(events.toString(), events.contains("loginStatus=\"LOGINED\""))
        assertTrue(events.toString(), events.any { it.startsWith("loginUserInfo=") && "\"nickname\":\"Bob\"" in it && "\"gender\":\"MALE\"" in it })
        // Only the last loginStatus event must be UNLOGIN, so the LOGINED event checked above does
        // not conflict with it.
        assertEquals("loginStatus=\"UNLOGIN\"", events.last { it.startsWith("loginStatus") })
    }

    @Test
    fun aLoginTheServiceRefusesReachesFail() {
        var failed: String? = null
        // Any code and message pass; the test only needs fail to run instead of success.
        login(LoginOptions(1400000001, "", "sig", success = { failed = "success" }, fail = { code, desc -> failed = "$code $desc" }))
        idle()
        assertTrue(failed.toString(), failed != null && failed != "success")
    }
}
