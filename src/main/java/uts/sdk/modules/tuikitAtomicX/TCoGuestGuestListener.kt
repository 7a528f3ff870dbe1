package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.GuestListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.NoResponseReason

/**
 * Sends the guest side of co-guest to the script side: each event under its own name, with its
 * arguments as JSON keys of the same names (users as {userID, userName, avatarURL}).
 */
class TCoGuestGuestListener(options: NativeLiveListener): GuestListener() {

    private val listener = options.listener

    private fun send(eventName: String, vararg data: Pair<String, Any?>) {
        val params = JSON.stringify(_uO(*data))!!
        console.log("${COGUEST_TAG}${eventName}, data : ${params}")
        listener.invoke(eventName, params)
    }

    override fun onHostInvitationReceived(hostUser: LiveUserInfo) {
        send("onHostInvitationReceived", "hostUser" to hostUser)
    }

    override fun onHostInvitationCancelled(hostUser: LiveUserInfo) {
        send("onHostInvitationCancelled", "hostUser" to hostUser)
    }

    override fun onKickedOffSeat(seatIndex: Int, hostUser: LiveUserInfo) {
        send("onKickedOffSeat", "seatIndex" to seatIndex, "hostUser" to hostUser)
    }

    override fun onGuestApplicationNoResponse(reason: NoResponseReason) {
        send("onGuestApplicationNoResponse", "reason" to reason.name)
    }

    override fun onGuestApplicationResponded(isAccept: Boolean, hostUser: LiveUserInfo) {
        send("onGuestApplicationResponded", "isAccept" to isAccept, "hostUser" to hostUser)
    }
}
