package io.trtc.tuikit.atomicxcore.api

/**
 * Passed to create and held as a val, so a store keeps one list type for its whole lifetime.
 */
enum class MessageListType {
    HISTORY,    // All complete message content
    PINNED,     // List of pinned messages
    REPLIED,    // List of referenced messages
    MERGED      // Combined forwarded messages
}
