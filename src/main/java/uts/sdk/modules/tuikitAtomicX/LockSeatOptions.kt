package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * liveID and seatIndex must be present; fail receives a code and a message.
 */
open class LockSeatOptions(
    @JsonNotNull
    open var liveID: String,
    @JsonNotNull
    open var seatIndex: Number,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
