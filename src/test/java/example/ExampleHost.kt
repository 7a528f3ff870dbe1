package example

import io.dcloud.uts.UTSArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import uts.sdk.modules.atomicx.observer.LoginStoreObserver
import uts.sdk.modules.tuikitAtomicX.ILiveListener
import uts.sdk.modules.tuikitAtomicX.LoginOptions
import uts.sdk.modules.tuikitAtomicX.LogoutOptions
import uts.sdk.modules.tuikitAtomicX.SetSelfInfoOptions
import uts.sdk.modules.tuikitAtomicX.UserProfileParam
import uts.sdk.modules.tuikitAtomicX.createLiveListEventDispatcher
import uts.sdk.modules.tuikitAtomicX.liveListListenerMap
import uts.sdk.modules.tuikitAtomicX.login
import uts.sdk.modules.tuikitAtomicX.logout
import uts.sdk.modules.tuikitAtomicX.setSelfInfo

/**
 * The example host: does what a uni-app page does with the plug-in (calls its exports, registers
 * listeners) and prints what comes back. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private fun show(what: String, value: Any?) = println("[page] $what: $value")

    private fun settle() = ShadowLooper.idleMainLooper()

    @Test
    fun run() {
        // The page watches the login store, logs in and sets its profile.
        LoginStoreObserver.loginStoreChanged { key, value -> show(key, value) }
        login(LoginOptions(1400000001, "host", "host-sig",
            success = { show("login", "success") }, fail = { code, desc -> show("login failed", "$code $desc") }))
        settle()
        setSelfInfo(SetSelfInfoOptions(UserProfileParam(nickname = "Host", gender = "FEMALE"),
            success = { show("setSelfInfo", "success") }, fail = { code, desc -> show("setSelfInfo failed", "$code $desc") }))
        settle()

        // The page listens for "onLiveEnded" and the module sends one through its dispatcher.
        liveListListenerMap["onLiveEnded"] = UTSArray<ILiveListener>().apply {
            add(ILiveListener { show("onLiveEnded", it) })
        }
        createLiveListEventDispatcher().listener("onLiveEnded", "{\"liveID\":\"demo\",\"reason\":0}")
        settle()

        // The page logs out when it is done.
        logout(LogoutOptions(success = { show("logout", "success") }, fail = { code, desc -> show("logout failed", "$code $desc") }))
        settle()
    }
}
