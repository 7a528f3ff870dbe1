package io.trtc.tuikit.atomicxcore.api

/**
 * One live comment: a text (textContent, extensionInfo) or a custom one (businessID, data).
 */
data class Barrage(
    var liveID: String = "",
    var sender: LiveUserInfo = LiveUserInfo(),
    var sequence: Long = 0,
    var timestampInSecond: Long = 0,
    var type: BarrageType = BarrageType.TEXT,
    var textContent: String? = null,
    var extensionInfo: Map<String, String>? = null,
    var businessID: String? = null,
    var data: String? = null
)
