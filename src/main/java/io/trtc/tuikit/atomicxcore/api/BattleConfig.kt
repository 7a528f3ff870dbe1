/*
 * Settings carried by a battle: duration, the needResponse flag and an extensionInfo string.
 */
package io.trtc.tuikit.atomicxcore.api

data class BattleConfig(
    var duration: Int = 0,
    var needResponse: Boolean = true,
    var extensionInfo: String = ""
)
