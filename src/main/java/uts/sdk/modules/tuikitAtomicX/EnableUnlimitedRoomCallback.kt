/*
 * Receives the response to the enableUnlimitedRoom experimental API call and only logs it. Nothing
 * is passed back to a caller.
 */
package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.dcloud.uts.console

import uts.sdk.modules.atomicx.kotlin.Logger

class EnableUnlimitedRoomCallback : TUIRoomDefine.ExperimentalAPIResponseCallback {
    override fun onResponse(jsonData: String?) {
        // A null jsonData prints as the text null.
        console.error("$LOGIN_TAG, enableUnlimitedRoom, jsonData: $jsonData")
        Logger.w("${LOGIN_TAG}callExperimentalAPI: enableUnlimitedRoom: $jsonData")
    }
}
