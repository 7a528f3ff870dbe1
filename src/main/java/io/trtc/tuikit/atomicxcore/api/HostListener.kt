/*
 * Host-side event callbacks, each open with an empty body, so subclasses override only the events
 * they handle.
 */
package io.trtc.tuikit.atomicxcore.api

/**
 * Needed because the default bodies leave every parameter unread.
 */
@Suppress("UNUSED_PARAMETER")
abstract class HostListener {

    open fun onGuestApplicationReceived(guestUser: LiveUserInfo) {}

    open fun onGuestApplicationCancelled(guestUser: LiveUserInfo) {}

    open fun onGuestApplicationProcessedByOtherHost(guestUser: LiveUserInfo, hostUser: LiveUserInfo) {}

    open fun onHostInvitationNoResponse(guestUser: LiveUserInfo, reason: NoResponseReason) {}

    open fun onHostInvitationResponded(isAccept: Boolean, guestUser: LiveUserInfo) {}
}
