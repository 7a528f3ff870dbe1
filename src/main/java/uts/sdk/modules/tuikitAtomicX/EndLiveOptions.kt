package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSObject

/**
 * success receives the end-of-live statistics as a JSON string.
 */
open class EndLiveOptions(
    open var success: ((String?) -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
