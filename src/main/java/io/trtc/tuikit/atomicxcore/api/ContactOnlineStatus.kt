/*
 * Enumerates a contact's online presence, with UNKNOWN for an undetermined state.
 */
package io.trtc.tuikit.atomicxcore.api

enum class ContactOnlineStatus {
    UNKNOWN, ONLINE, OFFLINE
}
