/*
 * Keeps a group settings store's pinned and mute flows in step with IM conversation changes,
 * reading only the conversation whose ID is the store's groupID prefixed with group_; batches
 * without it change nothing.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener

internal class GroupConversationListener(private val store: GroupSettingStoreImpl) : V2TIMConversationListener() {

    override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
        val conversation = conversationList.find { it.conversationID == "group_${store.groupID}" } ?: return
        store.pinnedFlow.value = conversation.isPinned
        store.muteFlow.value = conversation.recvOpt == 2
    }
}
