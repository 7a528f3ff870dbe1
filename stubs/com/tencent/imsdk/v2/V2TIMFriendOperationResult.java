// Stand-in for the instant-messaging client SDK: the result of a friend operation for one user.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    public String userID;
    public int resultCode;
    public String resultInfo;

    public int getResultCode() { return resultCode; }

    public String getResultInfo() { return resultInfo; }
}
