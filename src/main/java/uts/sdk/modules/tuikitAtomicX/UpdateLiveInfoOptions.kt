/*
 * Typed options for updating live room info: the new info and a list of numeric modify flags, both
 * required, plus optional callbacks for success and for failure with a numeric code and message.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class UpdateLiveInfoOptions(
    @JsonNotNull
    open var liveInfo: LiveInfoParam,
    @JsonNotNull
    open var modifyFlagList: UTSArray<Number>,
    open var success: (()-> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
): UTSObject() {
}
