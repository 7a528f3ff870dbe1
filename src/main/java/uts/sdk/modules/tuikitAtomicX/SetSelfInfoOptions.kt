package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * userProfile must be present; its null fields are left as they are.
 */
open class SetSelfInfoOptions(
    @JsonNotNull
    open var userProfile: UserProfileParam,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
