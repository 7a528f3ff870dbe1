// Stand-in for the instant-messaging client SDK: one entry of a friend-info query.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    public int resultCode;
    public String resultInfo;
    public int relation;
    public V2TIMFriendInfo friendInfo;

    public int getResultCode() { return resultCode; }

    public int getRelation() { return relation; }

    public V2TIMFriendInfo getFriendInfo() { return friendInfo; }
}
