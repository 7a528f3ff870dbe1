/*
 * A named group of gifts, as listed in GiftState.usableGifts.
 */
package io.trtc.tuikit.atomicxcore.api

data class GiftCategory(
    var categoryId: String = "",
    var name: String = "",
    var desc: String = "",
    var extensionInfo: Map<String, String> = emptyMap(),
    var giftList: List<Gift> = emptyList()
)
