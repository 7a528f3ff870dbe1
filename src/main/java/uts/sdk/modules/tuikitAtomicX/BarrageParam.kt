/*
 * Carries one barrage message, with five required fields marked JsonNotNull and four optional ones
 * that default to null, all copied from constructor parameters in the init block.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject

open class BarrageParam(
    liveID: String,
    sender: LiveUserInfoParam,
    sequence: Number,
    timestampInSecond: Number,
    messageType: String,
    textContent: String? = null,
    extensionInfo: Map<String, String>? = null,
    businessID: String? = null,
    data: String? = null
): UTSObject() {
    @JsonNotNull
    var liveID: String

    @JsonNotNull
    var sender: LiveUserInfoParam

    @JsonNotNull
    var sequence: Number

    @JsonNotNull
    var timestampInSecond: Number

    @JsonNotNull
    var messageType: String

    /**
     * 文本内容
     */
    open var textContent: String? = null

    /**
     * 扩展信息
     */
    open var extensionInfo: Map<String, String>? = null

    /**
     * 业务数据 ID
     */
    open var businessID: String? = null

    open var data: String? = null

    /**
     * The required properties have no initializers, so this block must assign each of them. The
     * optional ones take the passed values and stay null when the caller omits them.
     */
    init {
        this.liveID = liveID
        this.sender = sender
        this.sequence = sequence
        this.timestampInSecond = timestampInSecond
        this.messageType = messageType
        this.textContent = textContent
        this.extensionInfo = extensionInfo
        this.businessID = businessID
        this.data = data
    }
}
