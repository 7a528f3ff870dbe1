/*
 * Direction to page messages from an anchor: older, newer or both.
 */
package io.trtc.tuikit.atomicxcore.api

enum class MessageFetchDirection {
    OLDER,
    NEWER,
    BOTH
}
