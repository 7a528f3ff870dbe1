package io.trtc.tuikit.atomicxcore.api

import com.tencent.imsdk.v2.V2TIMManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// The IM service outlives a test, so each test uses its own user IDs.

internal fun idle() = ShadowLooper.idleMainLooper()

/** Logs the local user in through the program's own path. */
internal fun loginAs(userID: String) {
    LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, userID, "sig")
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
