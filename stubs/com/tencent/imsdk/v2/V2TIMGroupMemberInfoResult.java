// Stand-in for the instant-messaging client SDK: a page of group members.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfoResult {
    public long nextSeq;
    public java.util.List<V2TIMGroupMemberFullInfo> memberInfoList;

    public long getNextSeq() { return nextSeq; }

    public java.util.List<V2TIMGroupMemberFullInfo> getMemberInfoList() { return memberInfoList; }
}
