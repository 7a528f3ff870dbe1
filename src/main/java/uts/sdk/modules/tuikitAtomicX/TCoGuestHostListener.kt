/*
 * Turns each co-guest host callback from the live SDK into one call on the listener taken from the
 * NativeLiveListener passed in. Every override goes through send, which builds the JSON string
 * from name/value pairs, logs it under COGUEST_TAG and then hands the event name and string to
 * that listener.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.HostListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.NoResponseReason

/**
 * Sends the host side of co-guest to the script side: each event under its own name, with its
 * arguments as JSON keys of the same names (users as {userID, userName, avatarURL}).
 */
class TCoGuestHostListener(options: NativeLiveListener): HostListener() {

    private val listener = options.listener

    private fun send(eventName: String, vararg data: Pair<String, Any?>) {
        // _uO builds a UTS object from the pairs in the order given. The non-null assertion throws
        // if stringify returns null, so no event is passed on without a payload.
        val params = JSON.stringify(_uO(*data))!!
        console.log("${COGUEST_TAG}${eventName}, data : ${params}")
        listener.invoke(eventName, params)
    }

    override fun onGuestApplicationReceived(guestUser: LiveUserInfo) {
        send("onGuestApplicationReceived", "guestUser" to guestUser)
    }

    override fun onGuestApplicationCancelled(guestUser: LiveUserInfo) {
        send("onGuestApplicationCancelled", "guestUser" to guestUser)
    }

    override fun onGuestApplicationProcessedByOtherHost(guestUser: LiveUserInfo, hostUser: LiveUserInfo) {
        send("onGuestApplicationProcessedByOtherHost", "guestUser" to guestUser, "hostUser" to hostUser)
    }

    override fun onHostInvitationNoResponse(guestUser: LiveUserInfo, reason: NoResponseReason) {
        // The enum goes out by its constant name, so the script side receives a string rather than
        // an ordinal.
        send("onHostInvitationNoResponse", "guestUser" to guestUser, "reason" to reason.name)
    }

    override fun onHostInvitationResponded(isAccept: Boolean, guestUser: LiveUserInfo) {
        send("onHostInvitationResponded", "isAccept" to isAccept, "guestUser" to guestUser)
    }
}
