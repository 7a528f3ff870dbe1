/*
 * Callback base for co-host connection events; every method has an empty default body, so a
 * subclass overrides only the events it needs.
 */
package io.trtc.tuikit.atomicxcore.api

abstract class CoHostListener {
    open fun onCoHostRequestReceived(inviter: SeatUserInfo, extensionInfo: String) {}
    open fun onCoHostRequestCancelled(inviter: SeatUserInfo, invitee: SeatUserInfo?) {}
    open fun onCoHostRequestAccepted(invitee: SeatUserInfo) {}
    open fun onCoHostRequestRejected(invitee: SeatUserInfo) {}
    open fun onCoHostRequestTimeout(inviter: SeatUserInfo, invitee: SeatUserInfo) {}
    open fun onCoHostUserJoined(userInfo: SeatUserInfo) {}
    open fun onCoHostUserLeft(userInfo: SeatUserInfo) {}
}
