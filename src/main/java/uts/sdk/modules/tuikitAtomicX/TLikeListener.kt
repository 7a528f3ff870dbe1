/*
 * Relays like messages to the script callback. The sender's ID, name and avatar URL go into a JSON
 * object, which is combined with the live ID and the like total from the SDK. The result is
 * serialized and sent under the event name "onReceiveLikesMessage".
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.LikeListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class TLikeListener(options: NativeLiveListener): LikeListener() {
    private val listener = options.listener
    override fun onReceiveLikesMessage(liveID: String, totalLikesReceived: Long, sender: LiveUserInfo) {
        console.log("${TAG} onReceiveLikesMessage liveID: ${liveID}, totalLikesReceived: ${totalLikesReceived}, sender: ${sender}")


        val senderUser = object : UTSJSONObject() {
            var userID = sender.userID
            var userName = sender.userName
            var avatarURL = sender.avatarURL
        }

        val data = _uO(
            "liveID" to liveID,
            "totalLikesReceived" to totalLikesReceived,
            "sender" to senderUser
        )
        // This uses the same two-argument shape as the gift listener: event name, then JSON text.
        listener.invoke("onReceiveLikesMessage", JSON.stringify(data)!!)
    }
}
