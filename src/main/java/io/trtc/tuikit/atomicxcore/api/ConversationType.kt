package io.trtc.tuikit.atomicxcore.api

enum class ConversationType {
    /**
     * UNKNOWN is declared first, so its ordinal is zero.
     */
    UNKNOWN,
    C2C,    // Single Chat
    GROUP,  // Group Chat
}
