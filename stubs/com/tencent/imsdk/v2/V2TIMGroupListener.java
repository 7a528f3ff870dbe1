// Stand-in for the instant-messaging client SDK: group member and group info events.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public V2TIMGroupListener() {}

    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> members) {}

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {}

    public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> members) {}

    public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> members) {}

    public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> changes) {}

    public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changes) {}

    public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo applicant, String opReason) {}

    public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> members) {}

    public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> members) {}
}
