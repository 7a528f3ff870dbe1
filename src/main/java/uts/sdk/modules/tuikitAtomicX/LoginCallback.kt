/*
 * Reports a LoginStore login result to the script's success or fail callbacks.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

/**
 * On success the room engine is asked for unlimited rooms before the caller's success runs.
 */
class LoginCallback(private val options: LoginOptions) : CompletionHandler {
    override fun onSuccess() {
        // The request is only sent here; success below runs without waiting for
        // EnableUnlimitedRoomCallback.
        TUIRoomEngine.sharedInstance().callExperimentalAPI(JSON.stringify(EnableUnlimitedRoomData()), EnableUnlimitedRoomCallback())
        options.success?.let {
            it()
        }
    }

    /**
     * The failure goes to both the script console and the native log, then reaches fail with code
     * as a script Number.
     */
    override fun onFailure(code: Int, desc: String) {
        console.error("$LOGIN_TAG login failed, code: $code, desc: $desc")
        Logger.e("${LOGIN_TAG}login failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
