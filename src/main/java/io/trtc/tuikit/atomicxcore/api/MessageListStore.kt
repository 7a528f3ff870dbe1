package io.trtc.tuikit.atomicxcore.api

import app.live2.MessageListStoreImpl

/**
 * Both properties are open so the implementation can override them, and they are fixed once the
 * store is constructed.
 */
abstract class MessageListStore(open val conversationID: String, open val messageListType: MessageListType) {

    /**
     * Abstract so each implementation supplies its own flows; callers read the list and paging
     * flags from here.
     */
    abstract val messageListState: MessageListState

    /**
     * Create the messageListStore instance.
     * @param conversationID The ID of the conversation to which the message list belongs.
     * @param messageListType The type of the message queue.
     * @return The instance of the messageListStore.
     */
    companion object {
        /**
         * JvmStatic lets Java callers write MessageListStore.create(...) without going through
         * Companion.
         */
        @JvmStatic
        fun create(conversationID: String, messageListType: MessageListType): MessageListStore {
            // Every call builds a new instance; nothing here caches or shares stores per
            // conversation.
            return MessageListStoreImpl(conversationID, messageListType)
        }
    }

    /**
     * Retrieve historical messages or pinned messages.
     *
     * @param option The options for fetching messages. See [MessageFetchOption].
     * @param completion Callback for the result of fetching the message.
     *
     */
    abstract fun fetchMessageList(option: MessageFetchOption, completion: CompletionHandler? = null)

    /**
     * Load more historical messages, pinned messages, or replied messages.
     *
     * See [MessageFetchDirection].
     *
     * @param direction The direction of message lookup.
     * @param completion Callback for the result of loading more messages.
     */
    abstract fun fetchMoreMessageList(direction: MessageFetchDirection, completion: CompletionHandler? = null)

    /**
     * Download message resources (thumbnails, original images, audio/video source files, etc.) to the local device.
     *
     * @param message An instance of message.
     * @param resourceType message resource type. See [MessageMediaFileType].
     * @param completion Callback for the result of downloading message resources.
     */
    abstract fun downloadMessageResource(
        message: MessageInfo,
        resourceType: MessageMediaFileType,
        completion: CompletionHandler? = null
    )
}
