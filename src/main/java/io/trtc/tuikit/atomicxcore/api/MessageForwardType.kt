/*
 * Chooses whether forwarded messages go one by one or merged.
 */
package io.trtc.tuikit.atomicxcore.api

enum class MessageForwardType {
    SINGLE,
    MERGE
}
