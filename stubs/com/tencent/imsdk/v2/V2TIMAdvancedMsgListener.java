// Stand-in for the instant-messaging client SDK: message events.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public V2TIMAdvancedMsgListener() {}

    public void onRecvNewMessage(V2TIMMessage msg) {}

    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {}

    public void onRecvMessageModified(V2TIMMessage msg) {}

    public void onRecvMessageExtensionsDeleted(String msgID, List<String> extensionKeys) {}

    public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receipts) {}

    public void onRecvMessageReactionsChanged(List<V2TIMMessageReactionChangeInfo> changes) {}
}
