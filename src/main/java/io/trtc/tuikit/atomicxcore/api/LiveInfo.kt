/*
 * Holds a live's settings, owner and counters as mutable fields, and ModifyFlag picks which of
 * them an update touches.
 */
package io.trtc.tuikit.atomicxcore.api

/**
 * One live room. Every field has a default, so LiveInfo() is an empty live.
 */
data class LiveInfo(
    var liveID: String = "",
    var liveName: String = "",
    var notice: String = "",
    var isMessageDisable: Boolean = false,
    var isPublicVisible: Boolean = true,
    var isSeatEnabled: Boolean = true,
    var keepOwnerOnSeat: Boolean = false,
    var maxSeatCount: Int = 0,
    var seatMode: TakeSeatMode = TakeSeatMode.FREE,
    var seatLayoutTemplateID: Int = 0,
    var coverURL: String = "",
    var backgroundURL: String = "",
    var categoryList: List<Int> = emptyList(),
    var activityStatus: Int = 0,
    var liveOwner: LiveUserInfo = LiveUserInfo(),
    var createTime: Long = 0,
    var totalViewerCount: Int = 0,
    var isGiftEnabled: Boolean = true,
    var metaData: Map<String, String> = emptyMap()
) {
    /**
     * The fields that updateLiveInfo changes.
     */
    enum class ModifyFlag {
        /**
         * Each flag names one field: LIVE_NAME is liveName and NOTICE is notice, and so on down to
         * SEAT_LAYOUT_TEMPLATE_ID, which is seatLayoutTemplateID.
         */
        LIVE_NAME,
        NOTICE,
        IS_MESSAGE_DISABLE,
        IS_PUBLIC_VISIBLE,
        SEAT_MODE,
        COVER_URL,
        BACKGROUND_URL,
        CATEGORY_LIST,
        ACTIVITY_STATUS,
        /**
         * Fields such as maxSeatCount, isSeatEnabled, isGiftEnabled and metaData have no flag
         * here.
         */
        SEAT_LAYOUT_TEMPLATE_ID
    }
}
