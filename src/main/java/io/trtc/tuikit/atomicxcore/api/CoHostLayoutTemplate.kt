/*
 * Maps each co-host layout template to a fixed integer code, 600 or 601.
 */
package io.trtc.tuikit.atomicxcore.api

enum class CoHostLayoutTemplate(val value: Int) {
    HOST_DYNAMIC_GRID(600),
    HOST_DYNAMIC_1V6(601);
}
