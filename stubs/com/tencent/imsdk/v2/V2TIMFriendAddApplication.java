// Stand-in for the instant-messaging client SDK: a request to add a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    public String userID, addWording, addSource, friendRemark;
    public int addType;

    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }

    public String getAddWording() { return addWording; }

    public void setAddWording(String v) { addWording = v; }

    public String getAddSource() { return addSource; }

    public void setAddSource(String v) { addSource = v; }

    public String getFriendRemark() { return friendRemark; }

    public void setFriendRemark(String v) { friendRemark = v; }

    public void setAddType(int v) { addType = v; }
}
