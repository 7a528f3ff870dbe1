/*
 * Loads one page of messages on each side of an anchor for the store's conversation, running an
 * older-history request and a newer-history request concurrently in the given scope. Each request
 * wraps the callback-style history call in a suspendable coroutine and saves its list into a local
 * variable. After both are awaited, the lists are joined around the anchor and converted to
 * MessageInfo. The result is then published to store.messages, the change reason is sent, and only
 * after that is callback.onSuccess called.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import io.trtc.tuikit.atomicxcore.api.MessageFetchOption
import io.trtc.tuikit.atomicxcore.api.MessageFilterType
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class MessageFetchCoordinator(
    private val store: MessageListStoreImpl,
    private val fetchOption: MessageFetchOption,
    private val callback: MessageFetchCompletionHandler,
) {
    /**
     * It returns only after both requests have finished and one of the callback's methods has been
     * called.
     */
    suspend fun fetch(scope: CoroutineScope) {
        var olderMessages: List<com.tencent.imsdk.v2.V2TIMMessage> = emptyList()
        var newerMessages: List<com.tencent.imsdk.v2.V2TIMMessage> = emptyList()

        // An empty list means no type filter. For example, a filterType holding only Image gives
        // one image element type, and that also switches getType below to the numeric modes.
        val filteredMessageTypeList = mutableListOf<Int>().apply {
            if (fetchOption.filterType.contains(MessageFilterType.Image)) {
                add(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE)
            }
            if (fetchOption.filterType.contains(MessageFilterType.Video)) {
                add(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO)
            }
        }

        // 并发1：获取老消息
        val fetchOlderOption = V2TIMMessageListGetOption().apply {
            // The conversationId prefix picks the target: "group_abc" sets groupID to "abc" and
            // leaves userID null, "c2c_abc" does the reverse, and any other or null id leaves both
            // null.
            groupID = if (store.conversationId?.startsWith("group_") == true) {
                store.conversationId?.replaceFirst("group_", "")
            } else {
                null
            }
            userID = if (store.conversationId?.startsWith("c2c_") == true) {
                store.conversationId?.replaceFirst("c2c_", "")
            } else {
                null
            }
            count = fetchOption.pageCount
            // A raw anchor message wins over messageSeq, so only one of the two anchors is set on
            // the option.
            if (fetchOption.message?.rawMessage != null) {
                lastMsg = fetchOption.message?.rawMessage
            } else {
                lastMsgSeq = fetchOption.messageSeq
            }
            setMessageTypeList(filteredMessageTypeList)
            // 有类型过滤时使用 3，否则取云端更早的消息
            getType = if (filteredMessageTypeList.isEmpty()) {
                V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
            } else {
                3
            }
        }
        // Both requests are started before either is awaited, so they run at the same time;
        // runCatching turns an exception from a request into a failed Result and does not throw it
        // out of the async block.
        val fetchOlderMessagesJob = scope.async {
            Result.runCatching {
                suspendCancellableCoroutine<List<V2TIMMessage>> { continuation ->
                    V2TIMManager.getMessageManager()
                        .getHistoryMessageList(fetchOlderOption, MessageListValueCallback(continuation))
                }.also {
                    // Older messages are reversed before they are saved, which is the order in
                    // which they are placed ahead of the anchor in the combined list.
                    val messages = it.reversed()
                    olderMessages = messages
                    // A short page, for example 12 messages when pageCount is 20, marks that
                    // nothing older is left; a full page leaves hasOlder as it was.
                    if (messages.size < fetchOption.pageCount) {
                        store.hasOlder.value = false
                    }
                }
            }
        }
        // 并发2：获取新消息
        val fetchNewerOption = V2TIMMessageListGetOption().apply {
            groupID = if (store.conversationId?.startsWith("group_") == true) {
                store.conversationId?.replaceFirst("group_", "")
            } else {
                null
            }
            userID = if (store.conversationId?.startsWith("c2c_") == true) {
                store.conversationId?.replaceFirst("c2c_", "")
            } else {
                null
            }
            count = fetchOption.pageCount
            if (fetchOption.message?.rawMessage != null) {
                lastMsg = fetchOption.message?.rawMessage
            } else {
                lastMsgSeq = fetchOption.messageSeq
            }
            setMessageTypeList(filteredMessageTypeList)
            // 有类型过滤时使用 4，否则取云端更新的消息
            getType = if (filteredMessageTypeList.isEmpty()) {
                V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
            } else {
                4
            }
        }
        val fetchNewerMessagesJob = scope.async {
            Result.runCatching {
                suspendCancellableCoroutine<List<V2TIMMessage>> { continuation ->
                    V2TIMManager.getMessageManager()
                        .getHistoryMessageList(fetchNewerOption, MessageListValueCallback(continuation))
                }.also {
                    // Newer messages are kept in the order the request returns them.
                    newerMessages = it
                }
            }
        }
        val fetchOlderMessagesResult = fetchOlderMessagesJob.await()
        val fetchNewerMessagesResult = fetchNewerMessagesJob.await()
        // The fetch fails only when both sides fail; if one side succeeds, the failed side adds
        // nothing and the fetch still succeeds.
        if (fetchOlderMessagesResult.isFailure && fetchNewerMessagesResult.isFailure) {
            callback.onFailure(
                6005,
                "Failed to fetch messages from both sides. " +
                        "Older error: ${fetchOlderMessagesResult.exceptionOrNull()?.message ?: "Unknown"}, " +
                        "Newer error: ${fetchNewerMessagesResult.exceptionOrNull()?.message ?: "Unknown"}",
            )
            return
        }

        // The combined list is the older page, then the anchor message, then the newer page.
        val messages = buildList {
            if (fetchOlderMessagesResult.isSuccess) {
                addAll(olderMessages)
            }
            if (fetchOption.message?.rawMessage != null) {
                add(fetchOption.message?.rawMessage!!)
            } else if (isNotEmpty()) {
                removeAt(lastIndex)
            }
            if (fetchNewerMessagesResult.isSuccess) {
                addAll(newerMessages)
            }
        }

        // 转换为 MessageInfo
        val messageInfoList = messages.map {
            MessageConverter.toMessageInfo(it)
        }

        // store.messages is replaced as a whole, not merged, before the change reason is sent and
        // the caller is told.
        store.messages.value = messageInfoList
        store.notifyChangeReason(MessageListChangeReason.FETCH_MESSAGES)
        callback.onSuccess()
    }
}
