// Stand-in for the instant-messaging client SDK: a friend (or blacklist entry) with its remark.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    public String userID, friendRemark;
    public V2TIMUserFullInfo userProfile = new V2TIMUserFullInfo();

    public String getUserID() { return userID; }

    public void setUserID(String v) { userID = v; }

    public String getFriendRemark() { return friendRemark; }

    public void setFriendRemark(String v) { friendRemark = v; }

    public V2TIMUserFullInfo getUserProfile() { return userProfile; }
}
