package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * policy is a DeviceControlPolicy constant name; UNLOCK_ONLY when absent.
 */
open class OpenRemoteCameraOptions(
    @JsonNotNull
    open var liveID: String,
    @JsonNotNull
    open var userID: String,
    open var policy: String? = null,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
