package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * A user of a live: userID must be present.
 */
open class LiveUserInfoParam(
    @JsonNotNull
    open var userID: String,
    open var userName: String? = null,
    open var avatarURL: String? = null
) : UTSObject()
