// Stand-in for the instant-messaging client SDK: the result of an invite or kick for one user (1 done, 0 not).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    public String memberID;
    public int result;
}
