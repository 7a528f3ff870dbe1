/*
 * Integer-coded reasons for no response: TIMEOUT (0) or ALREADY_SEATED (1).
 */
package io.trtc.tuikit.atomicxcore.api

enum class NoResponseReason(val value: Int) {
    TIMEOUT(0),
    ALREADY_SEATED(1)
}
