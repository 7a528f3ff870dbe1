/*
 * Reports audience members joining and leaving a live room to the script callback. Both handlers
 * build the same payload: the user's ID, name and avatar URL are nested under a single audience
 * key, serialized to JSON and passed with the event name.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.LiveAudienceListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class TLiveAudienceListener(options: NativeLiveListener): LiveAudienceListener() {

    private val listener = options.listener

    // 观众加入
    override fun onAudienceJoined(audience: LiveUserInfo) {
        console.log("${TAG} onAudienceJoined audience: ${audience}")

        val audienceUser = object : UTSJSONObject() {
            var userID = audience.userID
            var userName = audience.userName
            var avatarURL = audience.avatarURL
        }
        // The user is wrapped rather than sent flat, so the script side reads the fields through
        // data.audience.
        val data = object : UTSJSONObject() {
            var audience = audienceUser
        }
        listener.invoke("onAudienceJoined", JSON.stringify(data)!!)
    }
    // 观众离开
    override fun onAudienceLeft(audience: LiveUserInfo) {
        console.log("${TAG} onAudienceLeft audience: ${audience}")

        val audienceUser = object : UTSJSONObject() {
            var userID = audience.userID
            var userName = audience.userName
            var avatarURL = audience.avatarURL
        }
        val data = object : UTSJSONObject() {
            var audience = audienceUser
        }
        listener.invoke("onAudienceLeft", JSON.stringify(data)!!)
    }
}
