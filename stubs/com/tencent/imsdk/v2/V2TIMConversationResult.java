// Stand-in for the instant-messaging client SDK: a page of conversations.
package com.tencent.imsdk.v2;

public class V2TIMConversationResult {
    public long nextSeq;
    public boolean finished;
    public java.util.List<V2TIMConversation> conversationList;

    public long getNextSeq() { return nextSeq; }

    public boolean isFinished() { return finished; }

    public java.util.List<V2TIMConversation> getConversationList() { return conversationList; }
}
