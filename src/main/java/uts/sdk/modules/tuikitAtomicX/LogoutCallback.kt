/*
 * Reports a LoginStore logout result to the script's success or fail callbacks.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class LogoutCallback(private val options: LogoutOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    /**
     * The failure goes to the script console and the native log before fail gets code as a script
     * Number.
     */
    override fun onFailure(code: Int, desc: String) {
        console.error("$LOGIN_TAG logout failed, code: $code, desc: $desc")
        Logger.e("${LOGIN_TAG}logout failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
