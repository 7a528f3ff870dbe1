package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * liveID must be present; the fetched list arrives in the audience store's state, not in success.
 */
open class FetchAudienceListOptions(
    @JsonNotNull
    open var liveID: String,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
