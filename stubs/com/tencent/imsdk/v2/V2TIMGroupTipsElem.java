// Stand-in for the instant-messaging client SDK: a group notice element (type 1 join, 2 invite,
// 3 quit, 4 kick, 5 set admin, 6 cancel admin, 7 group info change, 8 member info change).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupTipsElem extends V2TIMElem {
    public int type;
    public V2TIMGroupMemberInfo opMember;
    public List<V2TIMGroupMemberInfo> memberList;
    public List<V2TIMGroupChangeInfo> groupChangeInfoList;
    public List<V2TIMGroupMemberChangeInfo> memberChangeInfoList;

    public int getType() { return type; }

    public V2TIMGroupMemberInfo getOpMember() { return opMember; }

    public List<V2TIMGroupMemberInfo> getMemberList() { return memberList; }

    public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() { return groupChangeInfoList; }

    public List<V2TIMGroupMemberChangeInfo> getMemberChangeInfoList() { return memberChangeInfoList; }
}
