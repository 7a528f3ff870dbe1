/*
 * Forwards each gift event from the live SDK to the script-side callback as a JSON string. The
 * gift's fields and the sender's ID, name and avatar URL are copied into nested JSON objects. They
 * are packed with the live ID and count, stringified, and passed under the event name
 * "onReceiveGift".
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.Gift
import io.trtc.tuikit.atomicxcore.api.GiftListener
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class TGiftListener(options: NativeLiveListener): GiftListener() {

    /**
     * Read once at construction, so the callback held in options at that moment is the one used
     * for every event.
     */
    private val listener = options.listener

    override fun onReceiveGift(liveID: String, gift: Gift, count: Int, sender: LiveUserInfo) {
        console.log("${TAG} onReceiveGift liveID: ${liveID},gift:${gift} ,count: ${count}, sender: ${sender}")

        val giftData = object : UTSJSONObject() {
            var giftID = gift.giftID
            var name = gift.name
            var desc = gift.desc
            var iconURL = gift.iconURL
            var resourceURL = gift.resourceURL
            var level = gift.level
            var coins = gift.coins
            var extensionInfo = gift.extensionInfo
        }

        val senderUser = object : UTSJSONObject() {
            var userID = sender.userID
            var userName = sender.userName
            var avatarURL = sender.avatarURL
        }


        val data = _uO(
            "liveID" to liveID,
            "gift" to giftData,
            "count" to count,
            "sender" to senderUser
        )

        // The callback takes the event name and the JSON text. The non-null assertion throws if
        // stringify returns null.
        listener.invoke("onReceiveGift", JSON.stringify(data)!!)
    }
}
