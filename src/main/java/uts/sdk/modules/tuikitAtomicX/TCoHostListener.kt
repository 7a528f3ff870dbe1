/*
 * Turns each co-host callback from the live SDK into a call on the listener taken from the
 * NativeLiveListener, giving the event name and a JSON string. Users go out through hostUser. The
 * request-status events share send, which takes an inviter and an invitee. The received-request
 * event and the join and leave events build their own objects because their keys differ:
 * extensionInfo for a received request, userInfo for join and leave. Every callback logs its user
 * under TAG first.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

class TCoHostListener(options: NativeLiveListener): CoHostListener() {

    private val listener = options.listener

    override fun onCoHostRequestReceived(inviter: SeatUserInfo, extensionInfo: String) {
        console.log("${TAG} onCoHostRequestReceived inviter: ${inviter}")
        val inviterUser = hostUser(inviter)
        val extension = extensionInfo
        // An anonymous UTSJSONObject whose var properties become the JSON keys. The values are
        // copied into locals first: inside the object body a property named like the parameter
        // would otherwise be initialized from itself.
        val data = object : UTSJSONObject() {
            var inviter = inviterUser
            var extensionInfo = extension
        }
        listener.invoke("onCoHostRequestReceived", JSON.stringify(data)!!)
    }

    override fun onCoHostRequestCancelled(inviter: SeatUserInfo, invitee: SeatUserInfo?) {
        console.log("${TAG} onCoHostRequestCancelled inviter: ${inviter}")
        // The SDK may give no invitee for a cancellation. send then omits it, leaving only the
        // inviter.
        send("onCoHostRequestCancelled", inviter, invitee)
    }

    override fun onCoHostRequestAccepted(invitee: SeatUserInfo) {
        console.log("${TAG} onCoHostRequestAccepted invitee: ${invitee}")
        // Acceptance and rejection name only the invitee, so the inviter slot is passed as null.
        send("onCoHostRequestAccepted", null, invitee)
    }

    override fun onCoHostRequestRejected(invitee: SeatUserInfo) {
        console.log("${TAG} onCoHostRequestRejected invitee: ${invitee}")
        send("onCoHostRequestRejected", null, invitee)
    }

    override fun onCoHostRequestTimeout(inviter: SeatUserInfo, invitee: SeatUserInfo) {
        console.log("${TAG} onCoHostRequestTimeout inviter: ${inviter}")
        send("onCoHostRequestTimeout", inviter, invitee)
    }

    override fun onCoHostUserJoined(userInfo: SeatUserInfo) {
        console.log("${TAG} onCoHostUserJoined userInfo: ${userInfo}")
        val user = hostUser(userInfo)
        // Join and leave use the single key userInfo rather than send's inviter/invitee shape, so
        // they stringify their own object.
        listener.invoke("onCoHostUserJoined", JSON.stringify(object : UTSJSONObject() { var userInfo = user })!!)
    }

    override fun onCoHostUserLeft(userInfo: SeatUserInfo) {
        console.log("${TAG} onCoHostUserLeft userInfo: ${userInfo}")
        val user = hostUser(userInfo)
        listener.invoke("onCoHostUserLeft", JSON.stringify(object : UTSJSONObject() { var userInfo = user })!!)
    }

    /**
     * Request events carry {"inviter": {...}, "invitee": {...}}; a user not given is left out.
     */
    private fun send(eventName: String, inviter: SeatUserInfo?, invitee: SeatUserInfo?) {
        val data = _uO("inviter" to inviter?.let { hostUser(it) }, "invitee" to invitee?.let { hostUser(it) })
        listener.invoke(eventName, JSON.stringify(data)!!)
    }

    /**
     * Each host becomes {userID, userName, avatarURL, liveID}, built anew on every call so no
     * object is shared between events.
     */
    private fun hostUser(user: SeatUserInfo) = object : UTSJSONObject() {
        var userID = user.userID
        var userName = user.userName
        var avatarURL = user.avatarURL
        var liveID = user.liveID
    }
}
