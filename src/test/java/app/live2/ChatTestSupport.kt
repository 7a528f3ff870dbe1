package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LoginStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Records the outcome of one store call. */
class Done : CompletionHandler {
    var ok: Boolean? = null
    var code = 0

    override fun onSuccess() { ok = true }

    override fun onFailure(code: Int, desc: String) { ok = false; this.code = code }
}

fun idle() = ShadowLooper.idleMainLooper()

private var seq = 0

/** A user or group ID no other test uses: the service stand-in keeps its state for the whole run. */
fun uid(name: String) = "nq_$name${++seq}"

/** Logs the local user in through the program's own path. */
fun loginSelf(id: String) {
    val done = Done()
    LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1400000001, id, "sig", done)
    idle()
    check(done.ok == true)
}

/** Another user, on a second client of the service stand-in; allowType 1 asks for friend applications. */
fun other(id: String, allowType: Int = 0): V2TIMManager = V2TIMManager().also { c ->
    c.login(id, "sig", null)
    c.setSelfInfo(V2TIMUserFullInfo().apply { nickName = "nick-$id"; selfSignature = "sign-$id"; this.allowType = allowType }, null)
    idle()
}
