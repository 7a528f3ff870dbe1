// Stand-in for the instant-messaging client SDK: what a history fetch asks for. getType 1 (or 3)
// older than the anchor, newest first; 2 (or 4) newer than the anchor, oldest first.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageListGetOption {
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;
    public static final int V2TIM_GET_CLOUD_NEWER_MSG = 2;

    public int getType, count;
    public String userID, groupID;
    public V2TIMMessage lastMsg;
    public long lastMsgSeq;
    public List<Integer> messageTypeList;

    public int getGetType() { return getType; }

    public void setGetType(int v) { getType = v; }

    public int getCount() { return count; }

    public void setCount(int v) { count = v; }

    public String getUserID() { return userID; }

    public void setUserID(String v) { userID = v; }

    public String getGroupID() { return groupID; }

    public void setGroupID(String v) { groupID = v; }

    public V2TIMMessage getLastMsg() { return lastMsg; }

    public void setLastMsg(V2TIMMessage v) { lastMsg = v; }

    public long getLastMsgSeq() { return lastMsgSeq; }

    public void setLastMsgSeq(long v) { lastMsgSeq = v; }

    public List<Integer> getMessageTypeList() { return messageTypeList; }

    public void setMessageTypeList(List<Integer> v) { messageTypeList = v; }
}
