/*
 * Guest-side event callbacks with empty default bodies, so a subclass overrides only the events it
 * needs.
 */
package io.trtc.tuikit.atomicxcore.api

/**
 * The empty default bodies never read their parameters, which would otherwise raise warnings.
 */
@Suppress("UNUSED_PARAMETER")
abstract class GuestListener {

    open fun onHostInvitationReceived(hostUser: LiveUserInfo) {}

    open fun onHostInvitationCancelled(hostUser: LiveUserInfo) {}

    open fun onKickedOffSeat(seatIndex: Int, hostUser: LiveUserInfo) {}

    open fun onGuestApplicationNoResponse(reason: NoResponseReason) {}

    open fun onGuestApplicationResponded(isAccept: Boolean, hostUser: LiveUserInfo) {}
}
