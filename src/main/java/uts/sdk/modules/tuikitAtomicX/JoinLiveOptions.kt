package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * liveID must be present; success receives the joined live as a JSON string.
 */
open class JoinLiveOptions(
    @JsonNotNull
    open var liveID: String,
    open var success: ((String?) -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
