/*
 * Reports whether fetching the audience list succeeded. Success gets no data, so the list itself
 * is not passed through here. A failure is logged, then sent to fail with its code as a UTSNumber.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

import uts.sdk.modules.atomicx.kotlin.Logger

class FetchAudienceListCallback(private val options: FetchAudienceListOptions) : CompletionHandler {
    override fun onSuccess() {
        options.success?.let {
            it()
        }
    }

    override fun onFailure(code: Int, desc: String) {
        console.error("$AUDIENCE_TAG fetchAudienceList failed, code: $code, desc: $desc")
        Logger.e("${AUDIENCE_TAG}fetchAudienceList failed, code: $code, desc: $desc")
        options.fail?.let {
            it(UTSNumber.from(code), desc)
        }
    }
}
