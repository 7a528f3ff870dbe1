/*
 * JSON-object form of the update options. It holds the same fields, but the callbacks are untyped
 * UTSCallback values, and the two lateinit fields throw if read before being set.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 更新直播间基本信息的参数
 */
open class UpdateLiveInfoOptionsJSONObject : UTSJSONObject() {
    /**
     * 直播间基本信息
    */
    lateinit var liveInfo: LiveInfoParam
    lateinit var modifyFlagList: UTSArray<Number>
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
}
