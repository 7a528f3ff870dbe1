/*
 * Paging request: anchor message or sequence, direction, filter bitmask and page size, defaulting
 * to 20 older messages.
 */
package io.trtc.tuikit.atomicxcore.api

data class MessageFetchOption constructor(
    val message: MessageInfo? = null,
    val messageSeq: Long = 0,
    val direction: MessageFetchDirection = MessageFetchDirection.OLDER,
    val filterType: MessageFilterType = MessageFilterType.All,
    val pageCount: Int = 20,
)
