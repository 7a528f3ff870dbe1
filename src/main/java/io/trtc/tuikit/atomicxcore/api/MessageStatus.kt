/*
 * Enumerates message states, covering sending outcomes, recall, deletion, local import and
 * violation.
 */
package io.trtc.tuikit.atomicxcore.api

enum class MessageStatus {
    INIT,
    SENDING,
    SEND_SUCCESS,
    SEND_FAIL,
    RECALLED,
    DELETED,
    LOCAL_IMPORTED,
    VIOLATION,
}
