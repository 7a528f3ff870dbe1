/*
 * Script options for closing a user's microphone in a live; liveID and userID must be present.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CloseRemoteMicrophoneOptions(
    @JsonNotNull
    open var liveID: String,
    @JsonNotNull
    open var userID: String,
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
