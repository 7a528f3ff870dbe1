/*
 * Turns live-ended and kicked-out events into JSON strings for the script callback. Each handler
 * converts the SDK reason enum to a fixed string and packs it with the live ID and message through
 * _uO. It then logs the serialized payload and invokes the listener with the event name.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JSON
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.trtc.tuikit.atomicxcore.api.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.LiveKickedOutReason
import io.trtc.tuikit.atomicxcore.api.LiveListListener

// 直播列表监听类
class TLiveListListener(options: NativeLiveListener): LiveListListener() {
    private val listener = options.listener

    override fun onLiveEnded(liveID: String, reason: LiveEndedReason, message: String) {

        // Only ENDED_BY_SERVER is matched, so every other reason is reported as "ENDED_BY_HOST".
        val data = _uO(
            "liveID" to liveID,
            "reason" to (if (reason === LiveEndedReason.ENDED_BY_SERVER) "ENDED_BY_SERVER" else "ENDED_BY_HOST"),
            "message" to message
        )

        // The payload is stringified twice, once for this log and again for the callback.
        console.log("${TAG} onLiveEnded, data : ${JSON.stringify(data)}")

        listener.invoke("onLiveEnded", JSON.stringify(data)!!)
    }

    override fun onKickedOutOfLive(liveID: String, reason: LiveKickedOutReason, message: String) {
        val data = _uO(
            "liveID" to liveID,
            "reason" to convertKickedOutReasonToString(reason),
            "message" to message
        )
        console.log("${TAG} onKickedOutOfLive, data : ${JSON.stringify(data)}")
        listener.invoke("onKickedOutOfLive", JSON.stringify(data)!!)
    }

    /**
     * Each listed reason maps to its own enum name. Any unlisted value falls back to "BY_ADMIN",
     * so the script side sees it exactly as an admin kick.
     */
    private fun convertKickedOutReasonToString(reason: LiveKickedOutReason): String {
        return when (reason) {
            LiveKickedOutReason.BY_ADMIN -> "BY_ADMIN"
            LiveKickedOutReason.BY_LOGGED_ON_OTHER_DEVICE -> "BY_LOGGED_ON_OTHER_DEVICE"
            LiveKickedOutReason.BY_SERVER -> "BY_SERVER"
            LiveKickedOutReason.FOR_NETWORK_DISCONNECTED -> "FOR_NETWORK_DISCONNECTED"
            LiveKickedOutReason.FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE -> "FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE"
            LiveKickedOutReason.FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT -> "FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT"
            else -> "BY_ADMIN" // Default fallback
        }
    }
}
