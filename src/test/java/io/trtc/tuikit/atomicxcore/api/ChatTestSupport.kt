package io.trtc.tuikit.atomicxcore.api

import com.tencent.imsdk.v2.V2TIMManager
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// The IM service outlives a test, so each test uses its own user IDs.

internal fun idle() = ShadowLooper.idleMainLooper()

/** Logs the local user in through the program's own path. */
internal fun loginAs(userID: String) {
    LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, userID, "sig")
    idle()
}

internal fun logout() {
    LoginStore.shared.logout()
    idle()
}

/** Another user: a second client of the IM service. */
internal fun peer(userID: String) = V2TIMManager().apply { login(userID, "sig", null); idle() }

internal fun V2TIMManager.sendText(text: String, to: String) {
    sendMessage(createTextMessage(text), to, null, 0, false, null, null)
    idle()
}

/** Records each completion as "ok" or its failure code. */
internal class Results : CompletionHandler {
    val list = mutableListOf<String>()
    override fun onSuccess() { list.add("ok") }
    override fun onFailure(code: Int, desc: String) { list.add("$code") }
}

/** Every value the flow takes from now on, the short-lived ones too. */
internal fun <T> StateFlow<T>.record(): List<T> = Collections.synchronizedList(mutableListOf<T>()).also { seen ->
    CoroutineScope(Dispatchers.Unconfined).launch { collect { seen.add(it) } }
}
