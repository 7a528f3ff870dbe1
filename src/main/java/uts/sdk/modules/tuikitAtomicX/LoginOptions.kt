package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * sdkAppID, userID and userSig must be present; fail receives a code and a message.
 */
open class LoginOptions(
    @JsonNotNull
    open var sdkAppID: Number,
    @JsonNotNull
    open var userID: String,
    @JsonNotNull
    open var userSig: String,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
