/*
 * Declares liveID and message as lateinit, so reading either before it is assigned throws.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSJSONObject

open class AppendLocalTipOptionsJSONObject : UTSJSONObject {
    constructor() : super()
    open lateinit var liveID: String
    open lateinit var message: BarrageParam
}
