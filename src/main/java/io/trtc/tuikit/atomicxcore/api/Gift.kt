/*
 * One gift: its ID, display text, icon and resource URLs, level, coins and an extension map.
 */
package io.trtc.tuikit.atomicxcore.api

data class Gift(
    var giftID: String = "",
    var name: String = "",
    var desc: String = "",
    var iconURL: String = "",
    var resourceURL: String = "",
    var level: Int = 0,
    var coins: Int = 0,
    var extensionInfo: Map<String, String> = emptyMap()
)
