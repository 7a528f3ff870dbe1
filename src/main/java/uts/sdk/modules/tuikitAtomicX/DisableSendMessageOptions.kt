package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * liveID, userID and isDisable must be present; fail receives a code and a message.
 */
open class DisableSendMessageOptions(
    @JsonNotNull
    open var liveID: String,
    @JsonNotNull
    open var userID: String,
    @JsonNotNull
    open var isDisable: Boolean,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
