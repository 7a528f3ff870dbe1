package uts.sdk.modules.tuikitAtomicX

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.dcloud.uts.console

import uts.sdk.modules.atomicx.kotlin.Logger

class EnableUnlimitedRoomCallback : TUIRoomDefine.ExperimentalAPIResponseCallback {
    /**
     * This only records the response. A null jsonData is printed as "null".
     */
    override fun onResponse(jsonData: String?) {
        console.error("$RTC_TAG, enableUnlimitedRoom, jsonData: $jsonData")
        Logger.w("${RTC_TAG}callExperimentalAPI: enableUnlimitedRoom: $jsonData")
    }
}
