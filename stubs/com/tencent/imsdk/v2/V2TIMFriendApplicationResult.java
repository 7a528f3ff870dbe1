// Stand-in for the instant-messaging client SDK: the friend application list.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplicationResult {
    public int unreadCount;
    public java.util.List<V2TIMFriendApplication> friendApplicationList;

    public int getUnreadCount() { return unreadCount; }

    public java.util.List<V2TIMFriendApplication> getFriendApplicationList() { return friendApplicationList; }
}
