// Stand-in for the instant-messaging client SDK: the group application list.
package com.tencent.imsdk.v2;

public class V2TIMGroupApplicationResult {
    public int unreadCount;
    public java.util.List<V2TIMGroupApplication> groupApplicationList;

    public int getUnreadCount() { return unreadCount; }

    public java.util.List<V2TIMGroupApplication> getGroupApplicationList() { return groupApplicationList; }
}
