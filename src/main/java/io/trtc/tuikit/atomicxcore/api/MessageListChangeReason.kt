/*
 * Reasons a message list can change, from fetching, sending, receiving or deleting.
 */
package io.trtc.tuikit.atomicxcore.api

enum class MessageListChangeReason {
    UNKNOWN,
    FETCH_MESSAGES,
    FETCH_MORE_MESSAGES,
    SEND_MESSAGE,
    RECV_MESSAGE,
    DELETE_MESSAGE
}
