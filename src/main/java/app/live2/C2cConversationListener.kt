/*
 * Mirrors IM conversation changes into a C2C setting store's pinned and mute flows, but only for
 * the conversation of the store's user.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener

internal class C2cConversationListener(private val store: C2cSettingStoreImpl) : V2TIMConversationListener() {
    override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
        val conversationID = "c2c_${store.userID}"
        // If no conversation in the batch matches, both flows keep their old values.
        conversationList.firstOrNull { conversationID == it.conversationID }?.let {
            store.pinnedFlow.value = it.isPinned
            // 2: messages are received without notification
            store.muteFlow.value = it.recvOpt == 2
        }
    }
}
