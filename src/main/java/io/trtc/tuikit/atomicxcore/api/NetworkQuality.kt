/*
 * Integer-valued quality ratings where, after UNKNOWN at 0, a higher value means a worse network.
 */
package io.trtc.tuikit.atomicxcore.api

enum class NetworkQuality(val value: Int) {
    UNKNOWN(0),
    EXCELLENT(1),
    GOOD(2),
    POOR(3),
    BAD(4),
    VERY_BAD(5),
    DOWN(6)
}
