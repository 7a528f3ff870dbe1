// Stand-in for the instant-messaging client SDK: a conversation ("c2c_" + userID or "group_" +
// groupID). type 1 one-to-one, 2 group; a higher orderKey sorts first, pinned ones above the rest.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final long V2TIM_CONVERSATION_MARK_TYPE_UNREAD = 2;

    public String conversationID, userID, groupID, groupType, showName, faceUrl, draftText;
    public int type, unreadCount, recvOpt;
    public V2TIMMessage lastMessage;
    public long draftTimestamp, orderKey, markList;
    public boolean pinned;

    public String getConversationID() { return conversationID; }

    public int getType() { return type; }

    public String getGroupType() { return groupType; }

    public String getShowName() { return showName; }

    public String getFaceUrl() { return faceUrl; }

    public V2TIMMessage getLastMessage() { return lastMessage; }

    public String getDraftText() { return draftText; }

    public long getDraftTimestamp() { return draftTimestamp; }

    public int getUnreadCount() { return unreadCount; }

    public boolean isPinned() { return pinned; }

    public long getOrderKey() { return orderKey; }

    public int getRecvOpt() { return recvOpt; }
}
