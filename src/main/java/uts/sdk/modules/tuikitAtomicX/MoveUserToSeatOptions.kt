package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * policy is a MoveSeatPolicy constant name; without one the move aborts when the seat is taken.
 */
open class MoveUserToSeatOptions(
    @JsonNotNull
    open var liveID: String,
    @JsonNotNull
    open var userID: String,
    @JsonNotNull
    open var targetIndex: Number,
    open var policy: String? = null,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
