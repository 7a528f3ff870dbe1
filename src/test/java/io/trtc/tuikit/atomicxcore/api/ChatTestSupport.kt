package io.trtc.tuikit.atomicxcore.api

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

fun idle() = ShadowLooper.idleMainLooper()

private var seq = 0

/** A user or group ID no other test uses: the IM service stand-in keeps its state for the whole run. */
fun uid(name: String) = "nq_$name${++seq}"

/**
 * Logs the local user in through the program's own path. The login store outlives a test, so
 * whoever it still holds is logged out first, and the room engine follows the new login.
 */
fun loginAs(userID: String) {
    logout()
    val done = Results()
    LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, userID, "sig", done)
    idle()
    check(done.list == listOf("ok"))
}

fun logout() {
    LoginStore.shared.logout()
    idle()
}

/** Another user, on a second client of the IM service stand-in; allowType 1 asks for friend applications. */
fun peer(userID: String, allowType: Int = 0): V2TIMManager = V2TIMManager().also { c ->
    c.login(userID, "sig", null)
    c.setSelfInfo(V2TIMUserFullInfo().apply { nickName = "nick-$userID"; selfSignature = "sign-$userID"; this.allowType = allowType }, null)
    idle()
}

fun V2TIMManager.sendText(text: String, to: String) {
    sendMessage(createTextMessage(text), to, null, 0, false, null, null)
    idle()
}

/** Records each completion as "ok" or its failure code. */
class Results : CompletionHandler {
    val list = mutableListOf<String>()
    override fun onSuccess() { list.add("ok") }
    override fun onFailure(code: Int, desc: String) { list.add("$code") }
}

/** Every value the flow takes from now on, the short-lived ones too. */
fun <T> StateFlow<T>.record(): List<T> = Collections.synchronizedList(mutableListOf<T>()).also { seen ->
    CoroutineScope(Dispatchers.Unconfined).launch { collect { seen.add(it) } }
}
