// Stand-in for the instant-messaging client SDK: a group's profile. Fields left null were not set,
// so setGroupInfo keeps the stored value for them. owner, allMuted, memberCount, role (mine) and
// recvOpt (mine) are filled by the service.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    public String groupID, groupType, groupName, faceUrl, notification, introduction, owner;
    Integer groupAddOpt, groupApproveOpt;
    public boolean allMuted;
    public int memberCount, role, recvOpt;

    public String getGroupID() { return groupID; }

    public void setGroupID(String v) { groupID = v; }

    public String getGroupType() { return groupType; }

    public void setGroupType(String v) { groupType = v; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String v) { groupName = v; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String v) { faceUrl = v; }

    public String getNotification() { return notification; }

    public void setNotification(String v) { notification = v; }

    /** 0 nobody may join, 1 joining needs approval, 2 anyone may join. */
    public int getGroupAddOpt() { return groupAddOpt == null ? 0 : groupAddOpt; }

    public void setGroupAddOpt(int v) { groupAddOpt = v; }

    public int getGroupApproveOpt() { return groupApproveOpt == null ? 0 : groupApproveOpt; }

    public void setGroupApproveOpt(int v) { groupApproveOpt = v; }

    public String getOwner() { return owner; }

    public boolean isAllMuted() { return allMuted; }

    public int getMemberCount() { return memberCount; }

    public int getRole() { return role; }

    public int getRecvOpt() { return recvOpt; }
}
