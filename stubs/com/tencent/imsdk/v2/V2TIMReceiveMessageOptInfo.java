// Stand-in for the instant-messaging client SDK: a user's receive option (0 receive, 1 do not receive, 2 receive without notice).
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    public String userID;
    public int c2CReceiveMessageOpt;

    public int getC2CReceiveMessageOpt() { return c2CReceiveMessageOpt; }
}
