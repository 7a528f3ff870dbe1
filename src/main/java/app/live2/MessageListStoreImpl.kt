/*
 * Keeps one conversation's message list in state flows, loads it page by page through the IM SDK
 * history query, and downloads message media. fetchMessageList stores its option, clears the list
 * and queries. fetchMoreMessageList reuses that stored option with a new direction and an anchor
 * taken from the list, so it only works after fetchMessageList. Both go through fetchHistory,
 * which hands results to MessageHistoryCallback. downloadMessageResource writes progress and the
 * local file path back into the matching entry through updateMessageProgress and
 * updateMessageBody, which publish a new list on each change.
 */
package app.live2

import android.util.Log
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.MessageBody
import io.trtc.tuikit.atomicxcore.api.MessageFetchDirection
import io.trtc.tuikit.atomicxcore.api.MessageFetchOption
import io.trtc.tuikit.atomicxcore.api.MessageFilterType
import io.trtc.tuikit.atomicxcore.api.MessageInfo
import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason
import io.trtc.tuikit.atomicxcore.api.MessageListState
import io.trtc.tuikit.atomicxcore.api.MessageListStore
import io.trtc.tuikit.atomicxcore.api.MessageListType
import io.trtc.tuikit.atomicxcore.api.MessageMediaFileType
import io.trtc.tuikit.atomicxcore.api.MessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The constructor's conversationID is re-exposed as the overridden property below, and its c2c_ or
 * group_ prefix decides the query target in fetchHistory.
 */
class MessageListStoreImpl(
    conversationID: String,
    override val messageListType: MessageListType
) : MessageListStore(conversationID, messageListType) {

    companion object {
        // Sets the progress value of the message with the given ID
        fun updateMessageProgress(store: MessageListStoreImpl, msgId: String?, progress: Int) {
            // Does nothing when msgId is null or no entry has that ID. Otherwise one entry is
            // copied with the new progress and a new list is assigned, so the state flow sees a
            // changed value.
            if (msgId == null) return
            val newList = store.messages.value.toMutableList()
            val index = newList.indexOfFirst { it.msgID == msgId }
            if (index != -1) {
                newList[index] = newList[index].copy(progress = progress)
                store.messages.value = newList
            }
        }
    }
    override val conversationID: String = conversationID
    /**
     * Set by fetchMessageList and read by fetchMoreMessageList as the template for further pages;
     * null until the first fetch.
     */
    var fetchOption: MessageFetchOption? = null
    val messages = MutableStateFlow<List<MessageInfo>>(emptyList())
    val changeReason = MutableStateFlow(MessageListChangeReason.UNKNOWN)
    /**
     * These flags gate fetchMoreMessageList: a direction whose flag is false fails with 6017
     * without any query.
     */
    val hasOlder = MutableStateFlow(false)
    val hasNewer = MutableStateFlow(false)

    /**
     * Exposes read-only views of the four flows above, so writes go through the mutable fields.
     */
    override val messageListState = MessageListState(
        messageList = messages.asStateFlow(),
        messageListChangeReason = changeReason.asStateFlow(),
        hasMoreOlderMessage = hasOlder.asStateFlow(),
        hasMoreNewerMessage = hasNewer.asStateFlow()
    )
    /**
     * Both listeners receive this store when built and are registered in init.
     */
    @Volatile var receiveListener = MessageHistoryListener(this)
    @Volatile var msgListener = MessageListEventListener(this)

    init {
        // The IM SDK is given this wrapper, not receiveListener itself.
        val weakListener = WeakAdvancedMsgListener(receiveListener)
        
        // msgListener is subscribed to eight EventBus events covering send progress, deletion,
        // recall and history clearing.
        EventBus.addObserver("onMessageSendBegin", msgListener)
        EventBus.addObserver("onMessageSendProgress", msgListener)
        EventBus.addObserver("onMessageSendSuccess", msgListener)
        EventBus.addObserver("onMessageSendFailed", msgListener)
        EventBus.addObserver("onMessageDeleted", msgListener)
        EventBus.addObserver("onMessageRecalled", msgListener)
        EventBus.addObserver("onChatHistoryMessageCleared", msgListener)
        EventBus.addObserver("onConversationHistoryMessageCleared", msgListener)
        // Register the message listener with the IM SDK
        V2TIMManager.getMessageManager().addAdvancedMsgListener(weakListener)
    }
    override fun downloadMessageResource(
        message: MessageInfo,
        resourceType: MessageMediaFileType,
        handler: CompletionHandler?
    ) {
        // Downloads need the SDK message behind the entry; without it the call fails at once with
        // 6017.
        val sdkMessage = message.rawMessage
        if (sdkMessage == null) {
            handler?.onFailure(6017, "Message not found for operation")
            return
        }

        // Each handled type follows the same steps. It resolves a local path and returns early if
        // the file is already there. Otherwise it downloads to that path, reports progress, and on
        // success stores the path with progress 100.
        when (resourceType) {
            MessageMediaFileType.SOUND -> {
                val soundElem = sdkMessage.soundElem
                val soundUUID = soundElem?.uuid
                var isLocalExist = false
                // isLocalExist is read right after this call, so the early return depends on the
                // resolver calling onLocalFileChecked before it returns.
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.SOUND,
                    currentPath = message.messageBody?.soundPath,
                    cloudUUID = soundUUID,
                    defaultExtension = "amr",
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                // Skip the download when the resolver finds a local file
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(soundPath = localPath)
                    }
                    // The list is updated before the handler runs, here and in the download
                    // callbacks below.
                    handler?.onSuccess()
                    return
                }
                // downloadSound returns Unit, so the elvis branch only runs when soundElem is
                // null; the same holds for the video and file branches.
                sdkMessage.soundElem?.downloadSound(localPath, object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadSound onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }
                    override fun onError(code: Int, msg: String?) {
                        // Progress is put back to 0 before the handler hears of the failure.
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadSound error")
                    }
                    override fun onSuccess() {
                        // updateMessageBody also sets progress to 100, so the entry ends fully
                        // downloaded even if the last progress report was lower.
                        updateMessageBody(message) {
                            it.copy(soundPath = localPath)
                        }
                        handler?.onSuccess()
                    }
                }) ?: handler?.onFailure(6017, "Message has no media to download")
            }
            // Video takes its UUID from videoElem and passes an empty default extension; otherwise
            // it mirrors the sound branch.
            MessageMediaFileType.VIDEO->{
                var isLocalExist = false
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.VIDEO,
                    currentPath = message.messageBody?.videoPath,
                    cloudUUID = sdkMessage.videoElem?.videoUUID,
                    defaultExtension = "",
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(videoPath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }
                sdkMessage.videoElem?.downloadVideo(localPath, object: V2TIMDownloadCallback{
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadVideo onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }
                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadVideo error")
                    }
                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(videoPath = localPath)
                        }
                        handler?.onSuccess()
                    }
                }) ?: handler?.onFailure(6017, "Message has no media to download")
            }
            // The snapshot lives on the video element and is resolved as a VIDEO type with a null
            // default extension.
            MessageMediaFileType.VIDEO_SNAPSHOT->{
                var isLocalExist = false
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.VIDEO,
                    currentPath = message.messageBody?.videoSnapshotPath,
                    cloudUUID = sdkMessage.videoElem?.snapshotUUID,
                    defaultExtension = null,
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(videoSnapshotPath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }
                sdkMessage.videoElem?.downloadSnapshot(localPath, object: V2TIMDownloadCallback{
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadSnapshot onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }
                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadSnapshot error")
                    }
                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(videoSnapshotPath = localPath)
                        }
                        handler?.onSuccess()
                    }
                }) ?: handler?.onFailure(6017, "Message has no media to download")
            }

            MessageMediaFileType.ORIGINAL_IMAGE -> {
                // Picks the first image of ORIGIN type from the element's list. If the message has
                // no image element or no such entry, the call fails with 6017 and returns.
                val sdkImage = sdkMessage.imageElem?.imageList?.firstOrNull { image ->
                    image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN
                } ?: run {
                    handler?.onFailure(6017, "Image not found for download")
                    return
                }
                var isLocalExist = false
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.IMAGE,
                    currentPath = message.messageBody?.originalImagePath,
                    cloudUUID = sdkImage.uuid,
                    defaultExtension = sdkImage.type.toString(),
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(originalImagePath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }

                // No null fallback follows this call, since sdkImage was already checked above.
                sdkImage.downloadImage(localPath, object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadImage ORI onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }

                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadImage error")
                    }

                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(originalImagePath = localPath)
                        }
                        handler?.onSuccess()
                    }
                })
            }

            MessageMediaFileType.LARGE_IMAGE -> {
                // Same flow as ORIGINAL_IMAGE, but for the LARGE entry and largeImagePath.
                val sdkImage = sdkMessage.imageElem?.imageList?.firstOrNull { image ->
                    image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE
                } ?: run {
                    handler?.onFailure(6017, "Image not found for download")
                    return
                }
                var isLocalExist = false
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.IMAGE,
                    currentPath = message.messageBody?.largeImagePath,
                    cloudUUID = sdkImage.uuid,
                    defaultExtension = sdkImage.type.toString(),
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(largeImagePath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }

                sdkImage.downloadImage(localPath, object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadImage LARGE onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }

                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadImage error")
                    }

                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(largeImagePath = localPath)
                        }
                        handler?.onSuccess()
                    }
                })
            }

            MessageMediaFileType.THUMB_IMAGE -> {
                // Same flow again, for the THUMB entry and thumbImagePath.
                val sdkImage = sdkMessage.imageElem?.imageList?.firstOrNull { image ->
                    image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB
                } ?: run {
                    handler?.onFailure(6017, "Image not found for download")
                    return
                }
                var isLocalExist = false
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.IMAGE,
                    currentPath = message.messageBody?.thumbImagePath,
                    cloudUUID = sdkImage.uuid,
                    defaultExtension = sdkImage.type.toString(),
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(thumbImagePath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }

                sdkImage.downloadImage(localPath, object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadImage THUMB onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }

                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadImage error")
                    }

                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(thumbImagePath = localPath)
                        }
                        handler?.onSuccess()
                    }
                })
            }

            MessageMediaFileType.FILE -> {
                val cloudUUID = sdkMessage.fileElem?.uuid
                var isLocalExist = false
                // The SDK file name, which may be null, is passed as defaultExtension.
                val localPath = MessageConverter.resolveLocalFilePath(
                    type = MessageType.FILE,
                    currentPath = message.messageBody?.filePath,
                    cloudUUID = cloudUUID,
                    defaultExtension = sdkMessage.fileElem?.fileName,
                    onLocalFileChecked = { exists -> isLocalExist = exists }
                )
                if (isLocalExist) {
                    updateMessageBody(message) {
                        it.copy(filePath = localPath)
                    }
                    handler?.onSuccess()
                    return
                }

                sdkMessage.fileElem?.downloadFile(localPath, object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                        Log.i("downloadMessageResource", "downloadFile onProgress: current:${progressInfo?.currentSize}, total:${progressInfo?.totalSize}")
                        reportDownloadProgress(message, progressInfo)
                    }

                    override fun onError(code: Int, msg: String?) {
                        updateMessageProgress(this@MessageListStoreImpl, message.msgID, 0)
                        handler?.onFailure(code, msg ?: "v2TIM downloadImage error")
                    }

                    override fun onSuccess() {
                        updateMessageBody(message) {
                            it.copy(filePath = localPath)
                        }
                        handler?.onSuccess()
                    }
                }) ?: handler?.onFailure(6017, "Message has no media to download")
            }
            else -> {}
        }
    }
    override fun fetchMessageList(
        option: MessageFetchOption,
        handler: CompletionHandler?
    ) {
        // The option is stored and the list emptied before the type check, so even an unsupported
        // list type ends with an empty list.
        fetchOption = option
        messages.value = emptyList()
        // Wraps the caller's handler; fetchMoreMessageList wraps it with
        // MoreMessagesFetchCompletionHandler instead.
        val fetchHandler = MessageFetchCompletionHandler(this@MessageListStoreImpl, handler)
        // For list types other than HISTORY, the list is only cleared and the call fails with 6017.
        when (messageListType) {
            MessageListType.HISTORY -> {


                // Both paging flags start true for each new history fetch.
                hasOlder.value = true
                hasNewer.value = true

                when (option.direction) {
                    // NEWER and OLDER query on the calling thread and return. Any other direction
                    // runs the same query in a coroutine on the IO dispatcher.
                    MessageFetchDirection.NEWER, MessageFetchDirection.OLDER -> {
                        fetchHistory(option, fetchHandler)
                        return
                    }
                    else -> {}
                }
                // A new scope with its own Job is created per call and not kept, so nothing here
                // cancels that coroutine.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    fetchHistory(option, fetchHandler)
                }
            }
            else -> handler?.onFailure(6017, "Message list type $messageListType not supported")
        }
    }
    override fun fetchMoreMessageList(
        direction: MessageFetchDirection,
        handler: CompletionHandler?
    ) {
        // Needs a prior fetchMessageList. The stored option's filters and page count carry over;
        // only direction and anchor change.
        val fallbackOption = fetchOption

        if (fallbackOption == null) {
            handler?.onFailure(6017, "Please call fetchMessagesInternal first")
            return
        }

        // Directions other than OLDER and NEWER keep the stored anchor message unchanged.
        var newOption = fallbackOption.copy(direction = direction)

        when (direction) {
            MessageFetchDirection.OLDER -> {
                // Checked before any anchor search, so a false flag fails even when the list has
                // SDK-backed entries.
                if (!hasOlder.value) {
                    handler?.onFailure(6017, "No more older message")
                    return
                }
                val currentList = messages.value
                // The anchor must have a rawMessage because fetchHistory sends it to the SDK as
                // lastMsg, so entries without one are skipped. For a list [A, B, C] where only C
                // lacks rawMessage, OLDER anchors on A and NEWER on B.
                val firstConfirmedMessage = currentList.firstOrNull { it.rawMessage != null }

                if (firstConfirmedMessage != null) {
                    newOption = newOption.copy(message = firstConfirmedMessage)
                } else {
                    // A list with no SDK-backed entry is reported as having no more older
                    // messages.
                    handler?.onFailure(6017, "No more older message")
                    return
                }
            }

            MessageFetchDirection.NEWER -> {
                if (!hasNewer.value) {
                    handler?.onFailure(6017, "No more newer message")
                    return
                }
                val currentList = messages.value
                // Same rule from the other end: the newest entry that has a rawMessage.
                val lastConfirmedMessage = currentList.lastOrNull { it.rawMessage != null }

                if (lastConfirmedMessage != null) {
                    newOption = newOption.copy(message = lastConfirmedMessage)
                } else {
                    handler?.onFailure(6017, "No more newer message")
                    return
                }
            }

            else -> {

            }
        }
        val moreHandler = MoreMessagesFetchCompletionHandler(this@MessageListStoreImpl, handler)

        fetchHistory(newOption, moreHandler)
    }
    /**
     * Builds the SDK query from option and hands the results to MessageHistoryCallback together
     * with option and handler.
     */
    fun fetchHistory(option: MessageFetchOption, handler: CompletionHandler) {

        val realOption = V2TIMMessageListGetOption()
        // The conversation ID prefix picks the target. c2c_42 gives userID 42 and groupID null,
        // and group_7 gives groupID 7. An ID with neither prefix leaves both null.
        realOption.userID = if (conversationID.startsWith("c2c_")) {
            conversationID.replaceFirst("c2c_", "")
        } else {
            null
        }
        realOption.groupID = if (conversationID.startsWith("group_")) {
            conversationID.replaceFirst("group_", "")
        } else {
            null
        }
        // A null anchor message, or one with no rawMessage, leaves lastMsg null.
        realOption.lastMsg =  option.message?.rawMessage
        realOption.count = option.pageCount

        // Only Image and Video filters map to SDK element types; other filter values add nothing.
        val sdkMessageFilters = ArrayList<Int>()
        if (option.filterType.contains(MessageFilterType.Image)) {
            sdkMessageFilters.add(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE)
        }
        if (option.filterType.contains(MessageFilterType.Video)) {
            sdkMessageFilters.add(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO)
        }
        realOption.messageTypeList = sdkMessageFilters

        // The get type depends on direction and on whether any filter was added. NEWER with no
        // filters uses the cloud-newer type and NEWER with filters uses 4. Every other direction
        // uses the cloud-older type, or 3 with filters.
        realOption.getType = when (option.direction) {
            MessageFetchDirection.NEWER -> {
                if (sdkMessageFilters.isEmpty()) V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                else 4
            }
            else -> {
                if (sdkMessageFilters.isEmpty()) V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                else 3
            }
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(realOption, MessageHistoryCallback(this@MessageListStoreImpl, option, handler))
    }

    /**
     * Applies updateBody to the list's current entry with the same msgID, not to the passed info,
     * so edits made since info was captured are kept.
     */
    fun updateMessageBody(
        info: MessageInfo,
        updateBody: (oldBody: MessageBody) -> MessageBody
    ) {
        val msgID = info.msgID
        // Returns silently when the message has no ID or is no longer in the list.
        if (msgID == null) return
        val newList = messages.value.toMutableList()
        val index = newList.indexOfFirst { it.msgID == msgID }
        if (index == -1) return

        val oldMsgInfo = newList[index]

        // If the entry has no body, updateBody is not run and the body stays null, but progress
        // still becomes 100.
        val newBody: MessageBody? = oldMsgInfo.messageBody?.let {
            updateBody(it)
        }
        // Progress 100 is written together with the body, which marks both a finished download and
        // an already-local file.
        newList[index] = oldMsgInfo.copy(progress = 100, messageBody = newBody)
        messages.value = newList
    }
    /**
     * Writes a download's progress, in whole percent, into the message's progress.
     */
    private fun reportDownloadProgress(message: MessageInfo, info: V2TIMElem.V2ProgressInfo?) {
        // Nothing is reported when info or totalSize is missing or the total is 0, which also
        // keeps info!! below from failing and avoids dividing by zero. Multiplying before dividing
        // keeps whole percents: 512 of 2048 bytes gives 51200 / 2048 = 25.
        val total = info?.totalSize ?: 0L
        if (total > 0) updateMessageProgress(this, message.msgID, (info!!.currentSize * 100 / total).toInt())
    }
    /**
     * Publishes a change reason, then resets it to UNKNOWN from an IO coroutine after 200 ms, so
     * the flow holds the reason only briefly.
     */
    fun notifyChangeReason(reason: MessageListChangeReason) {
        changeReason.value = reason
        CoroutineScope(Dispatchers.IO).launch {
            delay(200)
            changeReason.value = MessageListChangeReason.UNKNOWN
        }
    }

}
