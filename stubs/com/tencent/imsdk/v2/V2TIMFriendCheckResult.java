// Stand-in for the instant-messaging client SDK: the result of a friend check for one user.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    public String userID;
    public int resultCode;
    public int resultType;

    public int getResultType() { return resultType; }
}
