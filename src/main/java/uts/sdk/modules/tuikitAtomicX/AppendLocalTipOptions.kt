/*
 * Holds the options for appending a local tip, which are a liveID and a BarrageParam message, both
 * marked JsonNotNull.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class AppendLocalTipOptions (
    liveID: String,
    message: BarrageParam
): UTSObject() {
    @JsonNotNull
    var liveID: String

    @JsonNotNull
    var message: BarrageParam

    init {
        this.liveID = liveID
        this.message = message
    }
}
