/*
 * Kind of a Barrage: TEXT fills textContent, and CUSTOM fills businessID and data.
 */
package io.trtc.tuikit.atomicxcore.api

enum class BarrageType {
    TEXT,
    CUSTOM
}
