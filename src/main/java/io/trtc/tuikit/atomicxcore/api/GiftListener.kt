/*
 * Received-gift callback with the live ID, gift, count and sender; it does nothing by default.
 */
package io.trtc.tuikit.atomicxcore.api

abstract class GiftListener {
    open fun onReceiveGift(liveID: String, gift: Gift, count: Int, sender: LiveUserInfo) {}
}
