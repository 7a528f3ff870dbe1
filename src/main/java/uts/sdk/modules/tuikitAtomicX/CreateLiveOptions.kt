package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * liveInfo must be present; success receives the created live as a JSON string.
 */
open class CreateLiveOptions(
    @JsonNotNull
    open var liveInfo: LiveInfoParam,
    open var success: ((String?) -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
