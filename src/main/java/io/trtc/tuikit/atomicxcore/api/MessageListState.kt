/*
 * Bundles observable flows for one message list: its messages, why it last changed, and whether
 * older or newer messages remain.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class MessageListState(
    val messageList: StateFlow<List<MessageInfo>>,
    val messageListChangeReason: StateFlow<MessageListChangeReason>,
    val hasMoreOlderMessage: StateFlow<Boolean>,
    val hasMoreNewerMessage: StateFlow<Boolean>,
)
